package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for the FFmpeg Android wrapper library: its load response handler under the short name.
 */
public class j_2 {

    /** onSuccess: the binary is ready. */
    public void a() {
    }
}
