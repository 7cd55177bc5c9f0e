package com.evnorix.xianyunyueqi.bean;

/**
 * One entry of a shop's shopImage JSON array; callers read the field directly.
 */
public class ImageFileUrlBean {
    /**
     * Null when an array entry has no fileUrl key.
     */
    public String fileUrl;
}
