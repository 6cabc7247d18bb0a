/*
 * Supplies VideoToolActivity's hooks for saving the sound, and replaces its default result screen
 * so the finished file opens in AudioPlayer.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.content.Intent;

import com.brabera.photo.maker.slideshow.editor.R;

/**
 * Saves the sound of the video as an MP3 file and opens it in AudioPlayer.
 */
public class VideoToMp3 extends VideoToolActivity {
    int title() {
        return R.string.t_mp3;
    }

    int folder() {
        return R.string.mpthree;
    }

    String fileName(String timeStamp) {
        return "audio_" + timeStamp + ".mp3";
    }

    String[] command(String input, String output) {
        // -vn drops the video, and libmp3lame encodes the sound at 128 kbit/s.
        return new String[]{"-y", "-i", input, "-vn", "-acodec", "libmp3lame", "-b:a", "128k", output};
    }

    @Override
    Intent resultIntent(String output) {
        Intent intent = new Intent(this, AudioPlayer.class);
        // The key is "path", where the default result uses "videourl".
        intent.putExtra("path", output);
        return intent;
    }
}
