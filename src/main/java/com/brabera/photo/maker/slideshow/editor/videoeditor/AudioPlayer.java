/*
 * onCreate wires the views, then prepares a MediaPlayer in the background; onPrepared sizes the
 * seek bar to the duration in milliseconds and starts playback. play starts a handler loop,
 * progressUpdater, that copies the position to the bar and the left label and stops on its own
 * once playback stops; pause, completion and onDestroy also remove it. The seek bar and player
 * share millisecond units, so user drags seek directly.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabera.photo.maker.slideshow.editor.R;

import java.io.File;
import java.io.IOException;

/**
 * Plays the audio file in the "path" extra (an MP3 from VideoToMp3 or the MP3 tab of My_Work),
 * with play/pause and a seek bar; playback starts once the file is prepared.
 */
public class AudioPlayer extends Activity implements SeekBar.OnSeekBarChangeListener {
    String audioPath;
    MediaPlayer mediaPlayer;
    ImageView playButton;
    SeekBar seekBar;
    TextView leftTimeText, rightTimeText;
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        audioPath = getIntent().getStringExtra("path");
        ((TextView) findViewById(R.id.audio_name)).setText(new File(audioPath).getName());
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        playButton = findViewById(R.id.ivBtnPreview2);
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setImageResource(R.drawable.ic_play);
                    // Removing the pending tick keeps the loop from running while paused; play
                    // posts it again.
                    handler.removeCallbacks(progressUpdater);
                } else {
                    play();
                }
            }
        });
        seekBar = findViewById(R.id.seekVideo);
        seekBar.setOnSeekBarChangeListener(this);
        leftTimeText = findViewById(R.id.tvSeekLeft);
        rightTimeText = findViewById(R.id.tvSeekRight);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                seekBar.setMax(mp.getDuration());
                rightTimeText.setText(VideoCompress.formatDuration(mp.getDuration()));
                play();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                playButton.setImageResource(R.drawable.ic_play);
                seekBar.setProgress(0);
                leftTimeText.setText("00:00");
                // Completion stops the loop and resets the bar and left label to the start; the
                // next start plays from the beginning.
                handler.removeCallbacks(progressUpdater);
            }
        });
        try {
            mediaPlayer.setDataSource(audioPath);
            // prepareAsync returns at once, and playback begins in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Toast.makeText(this, "Audio Player Supporting issue.", Toast.LENGTH_SHORT).show();
        }
    }

    void play() {
        mediaPlayer.start();
        playButton.setImageResource(R.drawable.ic_pause);
        // The first tick runs 100 ms later, when isPlaying is already true.
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Reposts itself every 100 ms while the audio plays.
     */
    Runnable progressUpdater = new Runnable() {
        public void run() {
            // Not reposting when stopped ends the loop by itself after pause or completion.
            if (mediaPlayer.isPlaying()) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                leftTimeText.setText(VideoCompress.formatDuration(mediaPlayer.getCurrentPosition()));
                handler.postDelayed(progressUpdater, 100);
            }
        }
    };

    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // fromUser excludes the updater's own setProgress calls, which would otherwise seek to the
        // current spot on every tick.
        if (fromUser) {
            mediaPlayer.seekTo(progress);
            leftTimeText.setText(VideoCompress.formatDuration(progress));
        }
    }

    public void onStartTrackingTouch(SeekBar bar) {
    }

    public void onStopTrackingTouch(SeekBar bar) {
    }

    @Override
    protected void onDestroy() {
        // Callbacks go first so no queued tick touches the player after release.
        handler.removeCallbacks(progressUpdater);
        mediaPlayer.release();
        super.onDestroy();
    }
}
