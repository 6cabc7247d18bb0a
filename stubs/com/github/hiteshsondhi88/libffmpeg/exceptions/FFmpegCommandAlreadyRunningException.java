package com.github.hiteshsondhi88.libffmpeg.exceptions;

/**
 * Stand-in for the FFmpeg Android wrapper library: the checked exception FFmpeg.execute throws
 * while an earlier command is still running.
 */
public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
