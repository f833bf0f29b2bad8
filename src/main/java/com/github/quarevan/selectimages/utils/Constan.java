/*
 * Shared values for the photo picker: intent extra names, the selection cap and a result code.
 */
package com.github.quarevan.selectimages.utils;

/**
 * 公共常量类
 *
 */
public class Constan {

    //-----------------------------------接收参数---------------------------------
    public static final String ARG_PHOTO_LIST = "com.github.quarevan.selectimages.PHOTO_LIST";

    //最多选择份数
    public static final int MAX_SIZE = 1;

    //返回结果.
    public static final String RES_PHOTO_LIST = "com.github.quarevan.selectimages.PHOTO_LIST";
    public static final int RESULT_CHANGE = 10010;
}
