/*
 * Three string constants with the values list, seamless and pip.
 */
package com.evnorix.xianyunyueqi.utils;

public final class Tag {
    public static final String LIST = "list";
    public static final String SEAMLESS = "seamless";
    public static final String PIP = "pip";
}
