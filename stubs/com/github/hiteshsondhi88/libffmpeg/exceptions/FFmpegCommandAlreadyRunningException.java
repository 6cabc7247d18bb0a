package com.github.hiteshsondhi88.libffmpeg.exceptions;

/**
 * Stand-in for the FFmpeg Android wrapper library: the "already running" exception under its real
 * name.
 */
public class FFmpegCommandAlreadyRunningException extends bl.a_2 {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
