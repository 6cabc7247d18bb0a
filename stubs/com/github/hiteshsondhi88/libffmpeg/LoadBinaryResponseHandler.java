package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for the FFmpeg Android wrapper library: the handler FFmpeg.loadBinary reports to.
 */
public class LoadBinaryResponseHandler {

    /** The binary is ready; called on the main thread. */
    public void onSuccess() {
    }
}
