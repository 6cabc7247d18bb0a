package com.brabera.photo.maker.slideshow.editor.videoeditor;

import com.brabera.photo.maker.slideshow.editor.R;

/**
 * Converts a video of any container ffmpeg reads (3gp, mkv, avi, webm...) into an MP4 with H.264 video and AAC sound.
 */
public class VideoConverter extends VideoToolActivity {
    int title() {
        return R.string.t_convert;
    }

    int folder() {
        return R.string.v_converter;
    }

    String fileName(String timeStamp) {
        return "video_" + timeStamp + ".mp4";
    }

    String[] command(String input, String output) {
        return new String[]{"-y", "-i", input, "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", output};
    }
}
