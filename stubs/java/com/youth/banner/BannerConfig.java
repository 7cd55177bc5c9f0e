// Working replacement of Banner 1.4's BannerConfig (only the constant the app names).
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
}
