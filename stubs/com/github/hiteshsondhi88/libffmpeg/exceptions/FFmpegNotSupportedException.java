package com.github.hiteshsondhi88.libffmpeg.exceptions;

/**
 * Stand-in for the FFmpeg Android wrapper library: the "not supported" exception under its real
 * name.
 */
public class FFmpegNotSupportedException extends bl.b_2 {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
