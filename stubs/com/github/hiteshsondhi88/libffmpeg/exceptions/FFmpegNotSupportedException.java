package com.github.hiteshsondhi88.libffmpeg.exceptions;

/**
 * Stand-in for the FFmpeg Android wrapper library: the checked exception FFmpeg.loadBinary throws
 * when no ffmpeg can run here (none on the PATH).
 */
public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
