package com.evnorix.xianyunyueqi.bean;

/**
 * One entry of a review's images JSON array; callers read the field directly.
 */
public class PingJiaImageBean {
    /**
     * Public field with no accessor; renaming it breaks every direct reader.
     */
    public String fileUrl;
}
