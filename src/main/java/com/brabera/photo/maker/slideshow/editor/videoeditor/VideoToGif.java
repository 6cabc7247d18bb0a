/*
 * Plays a video whose path arrives in the "vid_path" intent extra, lets the user scrub, play and
 * pause it, and turns it into a GIF with FFmpeg on request. The video view, the two play/pause
 * image buttons, the seek bar and the two time labels are kept in step by the same toggle logic.
 * While playing, a handler-posted runnable polls the position every 100 ms. Conversion runs
 * through an AsyncTask that shows a progress HUD and starts an FFmpeg command writing to a
 * timestamped file. When FFmpeg finishes, this screen closes and GifPlayer opens with the output
 * path; a banner ad follows the activity's pause, resume and destroy.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brabera.photo.maker.slideshow.editor.KprogressHUD.ProgressHUD;
import com.brabera.photo.maker.slideshow.editor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class VideoToGif extends Activity implements SeekBar.OnSeekBarChangeListener {

    VideoView videoView;
    ImageView backButton, previewButton, secondPreviewButton;
    SeekBar seekBar;
    TextView elapsedText, durationText;
    /**
     * Created with the activity, so its runnables run on the UI thread; every postDelayed of
     * progressUpdater is paired with a removeCallbacks when playback pauses, errors or completes.
     */
    Handler handler = new Handler();
    Button convertButton;
    String videoPath;
    /**
     * A fresh task is built on every click of the convert button.
     */
    GifConvertTask convertTask;
    /**
     * Written in doInBackground before the FFmpeg command starts, then read in the command's
     * onFinish callback to tell GifPlayer which file to show.
     */
    String outputPath;
    FFmpeg ffmpeg;
    BitmapDrawable thumbnail;
    RelativeLayout containerLayout, adLayout;
    private AdView adView;
    /**
     * Cleared by the error listener and set again when the player is prepared.
     */
    boolean isPlayable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_to_gif_v);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        videoPath = getIntent().getStringExtra("vid_path");
        Log.d("vid_path", videoPath);

        containerLayout = (RelativeLayout) findViewById(R.id.r222);

        convertButton = (Button) findViewById(R.id.videotogif);
        convertButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                convertTask = new GifConvertTask();
                convertTask.execute();
            }
        });

        videoView = (VideoView) findViewById(R.id.vvScreen);
        previewButton = (ImageView) findViewById(R.id.ivBtnPreview);
        previewButton.setOnClickListener(playPauseClickListener);

        secondPreviewButton = (ImageView) findViewById(R.id.ivBtnPreview2);
        secondPreviewButton.setOnClickListener(playPauseClickListener);

        // Tapping the video toggles playback exactly like playPauseClickListener; returning false
        // leaves the touch event unconsumed.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("WrongConstant")
            public final boolean onTouch(View v, MotionEvent ev) {
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        previewButton.setVisibility(View.VISIBLE);
                        previewButton.setImageResource(R.drawable.ic_play);
                        secondPreviewButton.setImageResource(R.drawable.ic_play);
                        handler.removeCallbacks(progressUpdater);
                    } else {
                        videoView.start();
                        // Clears the thumbnail background set below so it no longer covers the
                        // playing frames.
                        videoView.setBackground(null);
                        // Only the main button is hidden while playing; the second button stays
                        // visible and just switches to the pause icon.
                        previewButton.setVisibility(View.GONE);
                        previewButton.setImageResource(R.drawable.ic_pause);
                        secondPreviewButton.setImageResource(R.drawable.ic_pause);
                        handler.postDelayed(progressUpdater, 100L);
                    }
                }
                return false;
            }
        });
        backButton = (ImageView) findViewById(R.id.rl_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                onBackPressed();
            }
        });

        seekBar = (SeekBar) findViewById(R.id.seekVideo);
        seekBar.setOnSeekBarChangeListener(this);

        elapsedText = (TextView) findViewById(R.id.tvSeekLeft);
        durationText = (TextView) findViewById(R.id.tvSeekRight);

        videoView.setVideoPath(videoPath);
        // A MINI_KIND frame from the video is the view's background until playback starts, and the
        // completion listener puts it back.
        thumbnail = new BitmapDrawable(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND));
        videoView.setBackgroundDrawable(thumbnail);

        adView = (AdView) findViewById(R.id.adView);
        adLayout = (RelativeLayout) findViewById(R.id.rel_ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // On a failed load the whole ad container is hidden, so it takes no space.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adLayout.setVisibility(View.GONE);
            }

            @Override
            public void d() {
            }

            @Override
            public void b() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void a() {
            }

            @Override
            public void e() {
            }
        });


        // Once the media is ready, the player seeks to 200 ms and the controls are reset to their
        // stopped state. The seek bar's maximum becomes the duration in milliseconds, so every
        // progress value is a playback position in milliseconds.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @SuppressLint("WrongConstant")
            public void onPrepared(MediaPlayer mp) {

                videoView.seekTo(200);
                previewButton.setVisibility(View.VISIBLE);
                previewButton.setImageResource(R.drawable.ic_play);
                secondPreviewButton.setImageResource(R.drawable.ic_play);
                seekBar.setProgress(0);
                elapsedText.setText("00:00");
                duration = mp.getDuration();
                seekBar.setMax(duration);
                try {
                    // For example, a duration of 75,000 ms is shown as "01:15".
                    durationText.setText("" + formatTime(duration));
                } catch (Exception ex) {
                }
                isPlayable = true;
            }
        });

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener; polling of the position also stops.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @SuppressLint("WrongConstant")
            public boolean onError(MediaPlayer mp, int what,
                                   int extra) {
                isPlayable = false;
                Toast.makeText(VideoToGif.this, "Video Player Supporting issue.", Toast.LENGTH_SHORT).show();
                try {
                    handler.removeCallbacks(progressUpdater);
                } catch (Exception ex) {
                }
                return true;
            }
        });
        // At the end of the video the screen returns to its start state: thumbnail, play icons,
        // zero progress and "00:00".
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @SuppressLint("WrongConstant")
            public final void onCompletion(MediaPlayer mp) {
                videoView.setBackground(thumbnail);
                previewButton.setVisibility(View.VISIBLE);
                previewButton.setImageResource(R.drawable.ic_play);
                secondPreviewButton.setImageResource(R.drawable.ic_play);
                seekBar.setProgress(0);
                elapsedText.setText("00:00");
                handler.removeCallbacks(progressUpdater);
            }
        });
    }

    /**
     * The ad view is destroyed before the activity's own teardown.
     */
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

    }

    /**
     * Only onPreExecute and doInBackground do work. The background step just starts FFmpeg and
     * returns null, so the end of conversion is handled in the FFmpeg callbacks rather than in
     * onPostExecute.
     */
    class GifConvertTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background step: it shows a 100 by 100 loading HUD
            // with half dimming and pauses any playback.
            progressHud = ProgressHUD.create(VideoToGif.this)
                    .setStyle(ProgressHUD.Style.LOADING)
                    .setLabel("Loading...");
            progressHud.dimAmount = 0.5F;
            progressHud = progressHud.setSize(100, 100);
            progressHud.prepare();
            progressHud.show();
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Object o) {
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            String currentPath = videoPath;
            // The FFmpeg instance is a shared singleton. An FFmpegNotSupportedException from
            // loading the binary is caught without action, so the method still goes on to build
            // and run the command.
            ffmpeg = FFmpeg.getInstance(getApplicationContext());
            try {
                ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                    @Override
                    public void onSuccess() {
                    }
                });
            } catch (FFmpegNotSupportedException e) {

            }

            // The pattern gives eight date digits, a literal T and six time digits, so file names
            // differ per second. Two conversions in the same second get the same name, and "-y"
            // then overwrites the first file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date());
            // The folder is named from the app_name and v_gif string resources under external
            // storage. mkdirs creates any missing parents, and its result is not checked.
            File filePath = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.v_gif));
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            outputPath = filePath.getAbsolutePath() + "/Gif_" + timeStamp + ".gif";
            // "-y" overwrites an existing file and "-vf scale=500:-1" makes frames 500 pixels
            // wide, with the height derived to keep the aspect ratio. "-t 10" takes only the first
            // 10 seconds and "-r 10" writes 10 frames per second, so a GIF holds at most about 100
            // frames.
            String[] cmd = new String[]{
                    "-y",
                    "-i",
                    currentPath,
                    "-vf",
                    "scale=500:-1",
                    "-t", "10",
                    "-r", "10",
                    outputPath
            };

            try {
                ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onFinish() {
                        // The HUD is dismissed and the selection screen is closed through its
                        // static instance when that is set. This activity then finishes, and
                        // GifPlayer is started with the path under the "videourl" key.
                        progressHud.dismiss();
                        if (SelectVideoActivity.instance != null) {
                            SelectVideoActivity.instance.finish();
                        }
                        VideoToGif.this.finish();
                        Intent intent = new Intent(VideoToGif.this, GifPlayer.class);
                        intent.putExtra("videourl", outputPath);
                        startActivity(intent);

                    }

                    @Override
                    public void onProgress(String message) {
                        // FFmpeg's console output arrives here line by line and is only logged.
                        Log.e(" FFMPEG onProgress :", message);
                    }

                    @Override
                    public void onStart() {
                        Log.e(" FFMPEG onStart :", "data");
                    }

                    @Override
                    public void onFailure(String s) {
                        // The HUD is removed and the message is logged; nothing else changes on
                        // screen.
                        progressHud.dismiss();
                        Log.e(" FFMPEGFailed :", s);
                    }
                });
            } catch (FFmpegCommandAlreadyRunningException e) {
                // The command did not start: the HUD goes, as when it fails.
                progressHud.dismiss();
            }


            return null;
        }
    }

    /**
     * Shared by both preview buttons. Pausing shows the play icons and stops position polling;
     * starting clears the thumbnail, hides the main button and schedules the first poll 100 ms
     * later.
     */
    View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View view) {
            if (videoView == null) {
                return;
            }
            if (videoView.isPlaying()) {
                videoView.pause();
                previewButton.setVisibility(View.VISIBLE);
                previewButton.setImageResource(R.drawable.ic_play);
                secondPreviewButton.setImageResource(R.drawable.ic_play);
                handler.removeCallbacks(progressUpdater);
            } else {
                videoView.start();
                videoView.setBackground(null);
                previewButton.setVisibility(View.GONE);
                previewButton.setImageResource(R.drawable.ic_pause);
                secondPreviewButton.setImageResource(R.drawable.ic_pause);
                handler.postDelayed(progressUpdater, 100L);
            }

        }
    };


    /**
     * Created in onPreExecute and dismissed from the FFmpeg callbacks or the already-running
     * catch.
     */
    ProgressHUD progressHud = null;
    /**
     * Playback length in milliseconds, set in onPrepared and also used as the seek bar's maximum.
     */
    int duration = 0;

    /**
     * Reposts itself only while the video is playing, so after a pause the next run does nothing
     * and polling ends. Each run copies the current position into the seek bar and the elapsed
     * label.
     */
    Runnable progressUpdater = new Runnable() {
        public void run() {
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    int elapsed = videoView.getCurrentPosition();
                    seekBar.setProgress(elapsed);
                    String time = null;
                    try {
                        time = "" + formatTime(elapsed);
                        elapsedText.setText(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    handler.postDelayed(progressUpdater, 100);
                }
            }
        }
    };

    /**
     * Whole minutes come first, then the seconds left after removing those minutes. For example,
     * 125,400 ms gives 2 minutes and 125 − 120 = 5 seconds, so "02:05". Minutes are not capped at
     * 59, so 3,720,000 ms gives "62:00".
     */
    public static String formatTime(long millis) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            videoView.seekTo(progress);
            String time = null;
            try {
                time = "" + formatTime(progress);
                elapsedText.setText(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing extra is needed when a drag starts or stops, because seeking already happens on each
     * user progress change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


}
