package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

/**
 * Stand-in for the FFmpeg Android wrapper library: its FFmpeg class under the real names, the
 * same one instance as d_2.
 */
public class FFmpeg extends d_2 {

    FFmpeg() {
    }

    public static FFmpeg getInstance(Context context) {
        return instance();
    }

    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        a(handler);
    }

    public void execute(String[] args, ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        a(args, handler);
    }
}
