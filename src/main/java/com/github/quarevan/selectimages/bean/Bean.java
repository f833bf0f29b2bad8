/*
 * Public id, text and path fields, inherited by Dir.
 */
package com.github.quarevan.selectimages.bean;

/**
 * 图片与目录实体的公共字段
 */
public class Bean {
    public String id;
    public String text;
    public String path;
}
