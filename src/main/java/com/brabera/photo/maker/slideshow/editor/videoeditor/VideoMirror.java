package com.brabera.photo.maker.slideshow.editor.videoeditor;

import com.brabera.photo.maker.slideshow.editor.R;

/**
 * Writes the video mirrored left to right, with the sound unchanged.
 */
public class VideoMirror extends VideoToolActivity {
    int title() {
        return R.string.t_mirror;
    }

    int folder() {
        return R.string.v_mirror;
    }

    String fileName(String timeStamp) {
        return "video_" + timeStamp + ".mp4";
    }

    String[] command(String input, String output) {
        return new String[]{"-y", "-i", input, "-vf", "hflip", "-c:a", "copy", output};
    }
}
