/*
 * Supplies VideoToolActivity's hooks for muting: ffmpeg's -an drops every audio stream, while -c:v
 * copy passes the video stream into the mp4 without re-encoding it.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import com.brabera.photo.maker.slideshow.editor.R;

/**
 * Copies the video without its sound.
 */
public class MuteVideo extends VideoToolActivity {
    int title() {
        return R.string.t_mute;
    }

    int folder() {
        return R.string.v_mute;
    }

    String fileName(String timeStamp) {
        return "video_" + timeStamp + ".mp4";
    }

    String[] command(String input, String output) {
        return new String[]{"-y", "-i", input, "-an", "-c:v", "copy", output};
    }
}
