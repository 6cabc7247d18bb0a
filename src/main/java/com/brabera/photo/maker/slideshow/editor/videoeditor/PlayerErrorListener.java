/*
 * Marks the owning activity's player as not ready, shows a short toast and cancels its queued
 * progress updates when playback fails.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.widget.Toast;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    private final VideoViewActivity owner;

    PlayerErrorListener(VideoViewActivity owner) {
        this.owner = owner;
    }

    @SuppressLint("WrongConstant")
    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        owner.playerReady = false;
        Toast.makeText(owner.context, "Video Player Supporting issue.", Toast.LENGTH_SHORT).show();
        try {
            owner.handler.removeCallbacks(owner.progressRunnable);
        } catch (Exception e) {
        }
        // Returning true marks the error as handled, so the video view shows no dialog of its own
        // and does not call the completion listener.
        return true;
    }

}
