package com.guoxiaoxing.phoenix.compress.video.format;

/**
 * Plain stand-in for Phoenix's video compressor: the preset output formats.
 */
public class MediaFormatStrategyPresets {

    public static MediaFormatStrategy createAndroid720pStrategy() {
        return new MediaFormatStrategy() {
        };
    }
}
