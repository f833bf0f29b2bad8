package com.github.quarevan.selectimages.bean;

/**
 * 图片目录实体类: id is the media bucket id, path the newest image of the bucket (the cover).
 */
public class Dir extends Bean {
    public String name;
    public int count;
}
