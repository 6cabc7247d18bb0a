package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for the FFmpeg Android wrapper library: the handler FFmpeg.execute reports a run to.
 * Every method is called on the main thread: onStart first, onProgress for each line ffmpeg
 * prints, then onFinish or onFailure.
 */
public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    /** One line that ffmpeg printed. */
    public void onProgress(String line) {
    }

    /**
     * Called only when ffmpeg exited with status 0, never after a failure: the app treats this
     * callback as the success of the run.
     */
    public void onFinish() {
    }

    /** ffmpeg exited with another status or could not start; its whole output. */
    public void onFailure(String output) {
    }
}
