/*
 * Runs one ffmpeg command on the picked video from a preview screen that the tool subclasses
 * share; each subclass supplies only the four hooks and, optionally, the result screen. onCreate
 * reads "vid_path", loads it into the VideoView, and wires the play buttons, seek bar and action
 * button. The playback position reaches the seek bar through progressUpdater, a Runnable posted on
 * handler every 100 ms while playing and removed on pause, completion, error and destroy. Each
 * button press builds a ToolTask, whose background step names a timestamped output file and starts
 * ffmpeg; its callbacks dismiss the shared HUD, and onFinish closes this screen and opens
 * resultIntent(outputPath).
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.brabera.photo.maker.slideshow.editor.KprogressHUD.ProgressHUD;
import com.brabera.photo.maker.slideshow.editor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The screen of the tools that have no screen of their own (VideoToMp3, MuteVideo, FastVideo,
 * VideoMirror, VideoConverter), in the shape of VideoReverse: a preview of "vid_path" with
 * play/pause and a seek bar, and a button that runs the tool's ffmpeg command into
 * ext/app_name/folder and then opens the result. Each tool names its title, folder, file name and
 * command.
 */
public abstract class VideoToolActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
    VideoView videoView;
    ImageView backButton, playButton, playButton2;
    SeekBar seekBar;
    TextView leftTimeText, rightTimeText;
    Button actionButton;
    BitmapDrawable thumbnail;
    Handler handler = new Handler();
    /**
     * videoPath is the "vid_path" extra and is passed as ffmpeg's input; outputPath is written by
     * each run's doInBackground and read later in onFinish.
     */
    String videoPath, outputPath;
    FFmpeg ffmpeg;
    /**
     * Each ToolTask constructor creates it and the ffmpeg callbacks dismiss it, so it holds the
     * HUD of the latest run.
     */
    ProgressHUD progressHud = null;
    ToolTask toolTask;

    /** Title of the screen and text of its button. */
    abstract int title();

    /** Output folder under ext/app_name. */
    abstract int folder();

    /** Output file name for this run. */
    abstract String fileName(String timeStamp);

    /**
     * These are the ffmpeg arguments without the program name, with the input after -i and the
     * output as the last argument, as the subclasses build them.
     */
    abstract String[] command(String input, String output);

    /** The screen that shows the written file. */
    Intent resultIntent(String output) {
        Intent intent = new Intent(this, VideoViewActivity1.class);
        intent.putExtra("videourl", output);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_tool_v);
        // Keeps the display on while the screen is up, including during a long ffmpeg run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoPath = getIntent().getStringExtra("vid_path");

        ((TextView) findViewById(R.id.tool_title)).setText(title());
        actionButton = findViewById(R.id.tool_action);
        // The same string resource serves as both the screen title and the button text.
        actionButton.setText(title());
        actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A fresh task is built for each click, since an AsyncTask instance can be
                // executed only once.
                toolTask = new ToolTask();
                toolTask.execute();
            }
        });
        backButton = findViewById(R.id.rl_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        videoView = findViewById(R.id.vvScreen);
        playButton = findViewById(R.id.ivBtnPreview);
        playButton.setOnClickListener(playClickListener);
        playButton2 = findViewById(R.id.ivBtnPreview2);
        playButton2.setOnClickListener(playClickListener);
        seekBar = findViewById(R.id.seekVideo);
        seekBar.setOnSeekBarChangeListener(this);
        leftTimeText = findViewById(R.id.tvSeekLeft);
        rightTimeText = findViewById(R.id.tvSeekRight);

        videoView.setVideoPath(videoPath);
        // The file's MINI_KIND thumbnail is the view's background until play starts, and again
        // after completion.
        thumbnail = new BitmapDrawable(getResources(), ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND));
        videoView.setBackground(thumbnail);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // Moves 200 ms into the video without starting it; the bar and the left label are
                // still reset to zero below.
                videoView.seekTo(200);
                showPaused();
                seekBar.setProgress(0);
                leftTimeText.setText("00:00");
                // Bar units are milliseconds, matching getCurrentPosition in progressUpdater and
                // seekTo in onProgressChanged; a 65 s clip gives a max of 65000.
                seekBar.setMax(mp.getDuration());
                rightTimeText.setText(VideoCompress.formatDuration(mp.getDuration()));
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(VideoToolActivity.this, "Video Player Supporting issue.", Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener; the pending progress tick is dropped here instead.
                handler.removeCallbacks(progressUpdater);
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // Restores the thumbnail that the play branch cleared.
                videoView.setBackground(thumbnail);
                showPaused();
                seekBar.setProgress(0);
                leftTimeText.setText("00:00");
                handler.removeCallbacks(progressUpdater);
            }
        });
    }

    /**
     * Only playButton is made visible again; playButton2 stays shown in both states and just swaps
     * its icon.
     */
    void showPaused() {
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.ic_play);
        playButton2.setImageResource(R.drawable.ic_play);
    }

    View.OnClickListener playClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The toggle follows the player's own state, so either button pauses a playing video
            // and starts a paused one.
            if (videoView.isPlaying()) {
                videoView.pause();
                showPaused();
                // Removes the queued tick; otherwise a quick resume would leave it running beside
                // the new one, giving two update chains.
                handler.removeCallbacks(progressUpdater);
            } else {
                videoView.start();
                videoView.setBackground(null);
                playButton.setVisibility(View.GONE);
                playButton.setImageResource(R.drawable.ic_pause);
                playButton2.setImageResource(R.drawable.ic_pause);
                handler.postDelayed(progressUpdater, 100);
            }
        }
    };

    /**
     * Reposts itself every 100 ms while the video plays.
     */
    Runnable progressUpdater = new Runnable() {
        public void run() {
            // Once playback has stopped the chain ends here, and only the play branch starts it
            // again.
            if (videoView.isPlaying()) {
                seekBar.setProgress(videoView.getCurrentPosition());
                leftTimeText.setText(VideoCompress.formatDuration(videoView.getCurrentPosition()));
                handler.postDelayed(progressUpdater, 100);
            }
        }
    };

    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // setProgress from progressUpdater also lands here, with fromUser false; without this
        // check each tick would seek the video to its own position.
        if (fromUser) {
            videoView.seekTo(progress);
            leftTimeText.setText(VideoCompress.formatDuration(progress));
        }
    }

    public void onStartTrackingTouch(SeekBar bar) {
    }

    public void onStopTrackingTouch(SeekBar bar) {
    }

    @Override
    protected void onDestroy() {
        // Drops a queued tick so that it does not touch the views after the activity is destroyed.
        handler.removeCallbacks(progressUpdater);
        super.onDestroy();
    }

    /**
     * Built on the UI thread by the button: shows the HUD and pauses the preview. The command
     * runs in the background; its callbacks come back on the main thread.
     */
    final class ToolTask extends AsyncTask<Void, Void, Void> {
        ToolTask() {
            // Each run replaces the field, so the callbacks below dismiss this run's HUD; it is
            // 100 by 100, with the background dimmed to half.
            progressHud = ProgressHUD.create(VideoToolActivity.this).setStyle(ProgressHUD.Style.SPINNER).setLabel("Loading...");
            progressHud.dimAmount = 0.5f;
            progressHud = progressHud.setSize(100, 100);
            progressHud.show();
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            ffmpeg = FFmpeg.getInstance(getApplicationContext());
            try {
                ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                    @Override
                    public void onSuccess() {
                    }
                });
            } catch (FFmpegNotSupportedException e) {
            }
            // The name has one-second resolution, so two runs within one second give the same
            // name; the -y that MuteVideo, VideoMirror, VideoConverter and VideoToMp3 pass makes
            // ffmpeg overwrite the earlier file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date());
            // The path is the external storage root, then app_name and the tool's folder string as
            // two levels; mkdirs creates any level that is missing.
            File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(folder()));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Kept in the field because the callbacks run after this method has returned, and they
            // read it there.
            outputPath = new File(dir, fileName(timeStamp)).getAbsolutePath();
            try {
                // The subclass builds the argument list from the picked file and the fresh output
                // path.
                ffmpeg.execute(command(videoPath, outputPath), new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onFinish() {
                        // Success: close the picker and this screen, then show the result.
                        progressHud.dismiss();
                        // The static picker reference may be null, so it is checked before the
                        // picker is finished.
                        if (SelectVideoActivity.instance != null) {
                            SelectVideoActivity.instance.finish();
                        }
                        // finish only schedules this screen's close, so the startActivity after it
                        // still runs from this context.
                        finish();
                        startActivity(resultIntent(outputPath));
                    }

                    @Override
                    public void onProgress(String message) {
                        Log.e(" FFMPEG onProgress :", message);
                    }

                    @Override
                    public void onStart() {
                        Log.e(" FFMPEG onStart :", "data");
                    }

                    @Override
                    public void onFailure(String message) {
                        // Failure: the user stays here to try again.
                        progressHud.dismiss();
                        Log.e(" FFMPEGFailed :", message);
                    }
                });
            } catch (FFmpegCommandAlreadyRunningException e) {
                // The command did not start: the HUD goes, as when it fails.
                progressHud.dismiss();
            }
            // No result is passed on; the outcome reaches the user only through the ffmpeg
            // callbacks, not onPostExecute.
            return null;
        }
    }
}
