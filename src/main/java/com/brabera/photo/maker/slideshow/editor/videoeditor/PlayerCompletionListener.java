/*
 * Resets the player screen when playback reaches the end: the video view shows the saved thumbnail
 * again, both play buttons show the play icon, the seek bar and time label return to zero, and
 * progress updates still queued on the owner's handler are cancelled.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.view.View;

import com.brabera.photo.maker.slideshow.editor.R;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    private final VideoViewActivity owner;

    PlayerCompletionListener(VideoViewActivity owner) {
        this.owner = owner;
    }

    @SuppressLint("WrongConstant")
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        owner.videoView.setBackground(owner.thumbnail);
        owner.playButton.setVisibility(View.VISIBLE);
        owner.playButton.setImageResource(R.drawable.ic_play);
        owner.secondPlayButton.setImageResource(R.drawable.ic_play);
        owner.seekBar.setProgress(0);
        owner.currentTimeText.setText("00:00");
        owner.handler.removeCallbacks(owner.progressRunnable);
    }

}
