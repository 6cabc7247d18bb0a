package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for the FFmpeg Android wrapper library: its execute response handler under the short
 * name. Every method is called on the main thread.
 */
public class c_2 {

    /** onStart. */
    public void b() {
    }

    /** onProgress: one line that ffmpeg printed. */
    public void a(String line) {
    }

    /** onSuccess: ffmpeg exited with status 0. */
    public void a() {
    }

    /** onFailure: ffmpeg's whole output. */
    public void b(String output) {
    }
}
