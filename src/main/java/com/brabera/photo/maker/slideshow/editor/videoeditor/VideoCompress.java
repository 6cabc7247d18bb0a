/*
 * Previews a video whose path comes in the launching intent, then re-encodes it with FFmpeg into a
 * smaller MPEG-4 file in a folder on external storage. The VideoView, both play buttons, the touch
 * listener and the seek bar share one pause/resume toggle. While playback continues, a Runnable
 * posted every 100 ms on the main Handler moves the seek bar and the elapsed-time label. Pressing
 * compress builds a CompressTask: its constructor shows a progress HUD and pauses the preview, and
 * its background step loads the FFmpeg binary, names the output file from the current time and
 * starts the command. When FFmpeg finishes, this screen and any open SelectVideoActivity close,
 * and VideoViewActivity1 opens with the new file.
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
import com.brabera.photo.maker.slideshow.editor.KprogressHUD.KProgressHUD;
import com.brabera.photo.maker.slideshow.editor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class VideoCompress extends Activity implements SeekBar.OnSeekBarChangeListener {
    ImageView backButton;

    TextView leftTimeText;

    SeekBar seekBar;
    TextView rightTimeText;
    FFmpeg ffmpeg;
    Button compressButton;
    private AdView adView;

    RelativeLayout containerLayout,adContainer;
    VideoView videoView;
    CompressTask compressTask;
    ImageView playButton, playButtonSecondary;
    /**
     * Length of the video in milliseconds, read when the player is prepared; it is also the seek
     * bar's maximum.
     */
    int duration = 0;
    BitmapDrawable thumbnail;
    Handler handler = new Handler();
    /**
     * Cleared by the error listener and set again each time the player is prepared.
     */
    boolean videoReady = true;
    /**
     * inputPath comes from the "vid_path" extra; outputPath is set by compressVideo and later
     * handed to the next screen.
     */
    String inputPath, outputPath;
    /**
     * Formats milliseconds as minutes and leftover seconds, e.g. 125000 ms gives 2 minutes and 125
     * - 120 = 5 seconds, so "02:05". Minutes are not wrapped at an hour, so 3900000 ms gives
     * "65:00", and %02d pads only to two digits.
     */
    public static String formatDuration(long millis) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit
                        .MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }
    /**
     * Shared by both play buttons; it pauses if playing, otherwise starts.
     */
    View.OnClickListener playClickListener = new View.OnClickListener() {
        @SuppressLint("WrongConstant")
        public final void onClick(View view) {
            if (videoView == null) {
                return;
            }

            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.ic_play);
                playButtonSecondary.setImageResource(R.drawable.ic_play);
                // Stops the periodic updater so it does not keep posting while paused.
                handler.removeCallbacks(progressUpdater);
            } else {
                videoView.start();
                // Removes the thumbnail background so the decoded frames show through.
                videoView.setBackground(null);
                playButton.setVisibility(View.GONE);
                playButton.setImageResource(R.drawable.ic_pause);
                playButtonSecondary.setImageResource(R.drawable.ic_pause);
                handler.postDelayed(progressUpdater, 100);
            }
        }
    };
    KProgressHUD progressDialog = null;
    /**
     * Reschedules itself only while the video is playing, so the loop stops by itself after a
     * pause or completion. The seek bar's maximum is the duration in ms, so getCurrentPosition
     * maps straight onto it.
     */
    Runnable progressUpdater = new Runnable() {
        public void run() {
         if (videoView !=null) {
             if (videoView.isPlaying()) {
                 int mTimer = videoView.getCurrentPosition();
                 seekBar.setProgress(mTimer);
                 try {
                     leftTimeText.setText(formatDuration(mTimer) + "");
                 } catch (ParseException e) {
                     e.printStackTrace();
                 }
                 handler.postDelayed(progressUpdater, 100);
             }
         }
        }
    };
    /**
     * Same toggle as the click listener; returning false leaves the touch event unconsumed for
     * other handlers.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("WrongConstant")
        public final boolean onTouch(View view, MotionEvent event) {
            if (videoView == null) {
                return false;
            }

            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.ic_play);
                playButtonSecondary.setImageResource(R.drawable.ic_play);
                handler.removeCallbacks(progressUpdater);
            } else {
                videoView.start();
                videoView.setBackground(null);
                playButton.setVisibility(View.GONE);
                playButton.setImageResource(R.drawable.ic_pause);
                playButtonSecondary.setImageResource(R.drawable.ic_pause);
                handler.postDelayed(progressUpdater, 100);
            }

            return false;
        }
    };

    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.glen_valey_video_compress_v);
        // Keeps the screen on while the preview plays or the compression runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Source path for both the preview and the FFmpeg input.
        inputPath = getIntent().getStringExtra("vid_path");
        Log.d("vid_path", inputPath);
        containerLayout = findViewById(R.id.r222);

        compressButton = findViewById(R.id.compress);
        compressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compressTask = new CompressTask();
                compressTask.execute();
            }
        });

        videoView = findViewById(R.id.vvScreen);
        playButton = findViewById(R.id.ivBtnPreview);
        playButton.setOnClickListener(playClickListener);
        playButtonSecondary = findViewById(R.id.ivBtnPreview2);
        playButtonSecondary.setOnClickListener(playClickListener);
        videoView.setOnTouchListener(touchListener);
        backButton = findViewById(R.id.rl_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        seekBar = findViewById(R.id.seekVideo);
        seekBar.setOnSeekBarChangeListener(this);
        leftTimeText = findViewById(R.id.tvSeekLeft);
        rightTimeText = findViewById(R.id.tvSeekRight);

        videoView.setVideoPath(inputPath);
        // A MINI_KIND frame of the source, shown as the background until playback starts and
        // restored when it completes.
        thumbnail = new BitmapDrawable(ThumbnailUtils.createVideoThumbnail(inputPath, MediaStore.Video.Thumbnails.MINI_KIND));
        videoView.setBackgroundDrawable(thumbnail);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @SuppressLint("WrongConstant")
            public final void onPrepared(MediaPlayer player) {
                // Moves the preview to 200 ms into the video and resets the controls to the
                // stopped state.
                videoView.seekTo(200);
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.ic_play);
                playButtonSecondary.setImageResource(R.drawable.ic_play);
                seekBar.setProgress(0);
                leftTimeText.setText("00:00");
                duration = player.getDuration();
                // Seek bar units are milliseconds, matching seekTo and getCurrentPosition.
                seekBar.setMax(duration);

                try {
                    rightTimeText.setText(formatDuration(duration) + "");
                } catch (Exception e) {
                }

                videoReady = true;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @SuppressLint("WrongConstant")
            public final boolean onError(MediaPlayer player, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                videoReady = false;
                Toast.makeText(VideoCompress.this, "Video Player Supporting issue.", Toast.LENGTH_SHORT).show();
                try {
                    handler.removeCallbacks(progressUpdater);
                } catch (Exception e) {
                }

                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @SuppressLint("WrongConstant")
            public final void onCompletion(MediaPlayer player) {
                // Puts the thumbnail back and resets the seek bar and time label to the start.
                videoView.setBackground(thumbnail);
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.ic_play);
                playButtonSecondary.setImageResource(R.drawable.ic_play);
                seekBar.setProgress(0);
                leftTimeText.setText("00:00");
                handler.removeCallbacks(progressUpdater);
            }
        });

        adView=findViewById(R.id.adView);
        adContainer = findViewById(R.id.rel_ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Only a failed load does anything: the ad container goes to GONE so it takes no layout
        // space.
        adView.setAdListener(new AdListener() {
            @Override
            public final void a() {
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public final void b() {
            }

            @Override
            public final void onAdClosed() {
            }

            @Override
            public final void d() {
            }

            @Override
            public final void e() {
            }
        });
    }

    /**
     * Built in the compress button's click handler on the main thread, so the HUD and the preview
     * pause happen before execute hands work to the background thread.
     */
    final class CompressTask extends AsyncTask {
        public CompressTask() {
            KProgressHUD hud = KProgressHUD.create(VideoCompress.this).setStyle(KProgressHUD.Style.b).a("Loading...");
            hud.c = 0.5F;
            VideoCompress.this.progressDialog = hud.setSize(100, 100);
            VideoCompress.this.progressDialog.b();
            VideoCompress.this.progressDialog.a();
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }

        /**
         * Runs on the AsyncTask worker thread. FFmpeg reports its outcome through the handler
         * callbacks, not the return value, so returning null here does not mean the encode has
         * finished.
         */
        private Void compressVideo() {
            VideoCompress compress = VideoCompress.this;
            String sourcePath = compress.inputPath;
            compress.ffmpeg = FFmpeg.getInstance(compress.getApplicationContext());

            try {
                // The success callback is empty and FFmpegNotSupportedException is swallowed, so
                // the command below is attempted in every case.
                compress.ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                    public final void onSuccess() {
                    }

                });
            } catch (FFmpegNotSupportedException e) {
            }

            // The pattern gives an eight-digit date, a literal T and a six-digit time; two runs in
            // the same second produce the same file name, and -y overwrites it.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
            String timestamp = dateFormat.format(new Date());
            // The folder is external storage, then the app_name string, then the v_compress
            // string; it is created with any missing parents.
            File outputDir = new File(Environment.getExternalStorageDirectory(), VideoCompress.this.getString(R.string.app_name) + "/" + VideoCompress.this.getString(R.string.v_compress));

            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }

            compress.outputPath = outputDir.getAbsolutePath() + "/video_" + timestamp + ".mp4";
            // Re-encode to MPEG-4 at 25 fps, 150k video bitrate, stereo 22.05 kHz audio
            String[] command = new String[]{"-y", "-i", sourcePath, "-r", "25", "-vcodec", "mpeg4", "-b:v", "150k", "-b:a", "48000", "-ac", "2", "-ar", "22050", outputPath};

            try {
                compress.ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                    // Progress lines are only logged; the HUD shows no percentage.
                    public final void onProgress(String message) {
                        Log.e(" FFMPEG onProgress :", message);
                    }

                    public final void onStart() {
                        Log.e(" FFMPEG onStart :", "data");
                    }

                    // Dismisses the HUD and logs the message.
                    public final void onFailure(String message) {
                        VideoCompress.this.progressDialog.c();
                        Log.e(" FFMPEGFailed :", message);
                    }

                    // Closes the selection screen if its static instance is set, finishes this
                    // activity, then opens the player with the output path under "videourl".
                    public final void onFinish() {
                        VideoCompress.this.progressDialog.c();
                        if (SelectVideoActivity.instance!=null) {
                            SelectVideoActivity.instance.finish();
                        }
                      VideoCompress.this.finish();

                        Intent intent = new Intent(VideoCompress.this, VideoViewActivity1.class);
                        intent.putExtra("videourl", outputPath);
                        startActivity(intent);
                    }
                });
            } catch (FFmpegCommandAlreadyRunningException e) {
                // The command did not start: the HUD goes, as when it fails.
                VideoCompress.this.progressDialog.c();
            }
            return null;
        }

        /**
         * Delegates to compressVideo; no progress is published and onPostExecute does nothing
         * extra.
         */
        @Override
        public final Object doInBackground(Object[] params) {
            return compressVideo();
        }

        @Override
        public final void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
        }

        @Override
        public final void onPostExecute(Object o) {
            super.onPostExecute(o);

        }
    }

    /**
     * Only drags by the user seek the video; setProgress calls from the updater arrive with
     * fromUser false, so they do not seek back and make a loop.
     */
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            videoView.seekTo(progress);

            try {
                leftTimeText.setText(formatDuration((long) progress) + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public void onStartTrackingTouch(SeekBar bar) {
    }

    public void onStopTrackingTouch(SeekBar bar) {
    }

    /**
     * Each lifecycle method passes the ad view the matching destroy, pause or resume, guarded
     * against a missing view.
     */
    protected void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }
    protected void onPause() {
        super.onPause();
        if (adView != null)
            adView.pause();
    }

    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }
}
