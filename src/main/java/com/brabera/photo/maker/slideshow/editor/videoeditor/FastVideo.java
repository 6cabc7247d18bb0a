/*
 * Fills VideoToolActivity's hooks with resource ids, an output name and arguments that speed up a
 * video's picture and sound twofold.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import com.brabera.photo.maker.slideshow.editor.R;

/**
 * Writes the video played at double speed, picture and sound.
 */
public class FastVideo extends VideoToolActivity {
    int title() {
        return R.string.t_fast;
    }

    int folder() {
        return R.string.v_fast;
    }

    String fileName(String timeStamp) {
        return "video_" + timeStamp + ".mp4";
    }

    /**
     * setpts=0.5*PTS halves each frame time, so a 10 s clip lasts 5 s, and atempo=2.0 speeds the
     * audio to match.
     */
    String[] command(String input, String output) {
        return new String[]{"-y", "-i", input, "-vf", "setpts=0.5*PTS", "-af", "atempo=2.0", output};
    }
}
