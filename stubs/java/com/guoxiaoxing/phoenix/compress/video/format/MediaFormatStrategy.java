package com.guoxiaoxing.phoenix.compress.video.format;

/**
 * Plain stand-in for Phoenix's video compressor: the output format a transcode aims at. The
 * stand-in copies the file, so a strategy carries nothing.
 */
public interface MediaFormatStrategy {
}
