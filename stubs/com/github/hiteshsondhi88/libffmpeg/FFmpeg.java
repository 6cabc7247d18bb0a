package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

import exceptions.BinaryLoadException;
import exceptions.CommandExecuteException;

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

    public void loadBinary(j_2 handler) throws BinaryLoadException {
        a(handler);
    }

    public void execute(String[] args, c_2 handler) throws CommandExecuteException {
        a(args, handler);
    }
}
