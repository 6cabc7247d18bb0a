/*
 * Once the video is loaded, puts the owning activity's controls into their idle state and sizes
 * the seek bar to the clip length, so seek bar progress is measured in milliseconds of playback.
 * playerReady becomes true only after this setup.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.view.View;

import com.brabera.photo.maker.slideshow.editor.R;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    private final VideoViewActivity owner;

    PlayerPreparedListener(VideoViewActivity owner) {
        this.owner = owner;
    }

    @SuppressLint("WrongConstant")
    @Override
    public final void onPrepared(MediaPlayer mp) {
        owner.videoView.seekTo(200);
        owner.playButton.setVisibility(View.VISIBLE);
        owner.playButton.setImageResource(R.drawable.ic_play);
        owner.secondPlayButton.setImageResource(R.drawable.ic_play);
        owner.seekBar.setProgress(0);
        owner.currentTimeText.setText("00:00");
        // For a 125000 ms clip the seek bar maximum becomes 125000 and the duration label reads
        // 02:05.
        owner.duration = mp.getDuration();
        owner.seekBar.setMax(owner.duration);
        try {
            owner.durationText.setText("" + VideoViewActivity.formatDuration(owner.duration));
        } catch (Exception e) {
        }
        owner.playerReady = true;
    }

}
