/*
 * Lets the user preview a video given by file path and then make a reversed copy of it with
 * FFmpeg. onCreate wires a VideoView, two play/pause buttons, a seek bar and two time labels.
 * Every play toggle shares one Handler and the progressUpdater runnable, which moves the seek bar
 * every 100 ms while playback runs. The reverse button starts a ReverseTask, whose constructor
 * shows a progress HUD and pauses playback before doInBackground writes the reversed file to
 * external storage. When FFmpeg reports the end of the command, this screen closes and
 * VideoViewActivity1 opens with the output path.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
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

public class VideoReverse extends Activity implements OnSeekBarChangeListener {
    Button reverseButton;
    VideoView videoView;
    SeekBar seekBar;
    TextView leftTimeText, rightTimeText;
    ImageView previewButton, previewButtonSecond, backButton;
    String videoPath;
    /**
     * Milliseconds from MediaPlayer.getDuration once the video is prepared; it also becomes the
     * seek bar maximum, so seek bar progress is in milliseconds and can go straight to seekTo.
     */
    int duration = 0;
    ProgressHUD progressHud = null;
    ReverseTask reverseTask;
    /**
     * Written in doInBackground just before the FFmpeg command starts, and read in onFinish to
     * pass the result file to the next screen.
     */
    String outputPath;
    RelativeLayout container;
    private AdView adView;

    /**
     * Poster frame drawn as the VideoView background whenever the video is not playing; it is
     * cleared on start and put back on completion.
     */
    BitmapDrawable thumbnail;
    /**
     * Created with the activity, so progressUpdater runs on the main thread, where it may touch
     * the views.
     */
    Handler handler = new Handler();
    FFmpeg ffmpeg;
    boolean isPlayable = true;
    RelativeLayout adLayout;

    /**
     * Minutes are not wrapped at 60 and seconds are what is left after whole minutes, e.g. 125000
     * ms gives 2 minutes and 125 - 120 = 5 seconds, "02:05", and 3700000 ms gives "61:40".
     */
    public static String formatTime(long millis) {
        String s = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        return s;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_reverse_v);

        container = findViewById(R.id.r222);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // The video to preview and reverse comes from the intent extra under the key "vid_path".
        videoPath = getIntent().getStringExtra("vid_path");
        Log.d("vid_path", videoPath);

        reverseButton = (Button) findViewById(R.id.videoreverse);
        // A new ReverseTask is made on each click because an AsyncTask instance can be executed
        // only once.
        reverseButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                reverseTask = new ReverseTask();
                reverseTask.execute();
            }
        });

        videoView = findViewById(R.id.vvScreen);


        previewButton = (ImageView) findViewById(R.id.ivBtnPreview);
        previewButton.setOnClickListener(playClickListener);
        previewButtonSecond = (ImageView) findViewById(R.id.ivBtnPreview2);
        previewButtonSecond.setOnClickListener(playClickListener);
        // Tapping the video toggles play and pause the same way as playClickListener; returning
        // false leaves the touch event unconsumed.
        videoView.setOnTouchListener(new OnTouchListener() {
            @SuppressLint({"ShowToast", "WrongConstant"})
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        previewButton.setVisibility(View.VISIBLE);
                        previewButton.setImageResource(R.drawable.ic_play);
                        previewButtonSecond.setImageResource(R.drawable.ic_play);
                        handler.removeCallbacks(progressUpdater);
                    } else {
                        videoView.start();
                        // The thumbnail background would otherwise be drawn over the playing
                        // video.
                        videoView.setBackground(null);
                        previewButton.setVisibility(View.GONE);
                        previewButton.setImageResource(R.drawable.ic_pause);
                        previewButtonSecond.setImageResource(R.drawable.ic_pause);
                        // The first progress tick comes 100 ms after start; each tick then
                        // schedules the next.
                        handler.postDelayed(progressUpdater, 100);
                    }
                }

                return false;
            }
        });
        backButton = (ImageView) findViewById(R.id.rl_back);
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                VideoReverse.this.onBackPressed();
            }
        });
        seekBar = (SeekBar) findViewById(R.id.seekVideo);

        seekBar.setOnSeekBarChangeListener(this);

        leftTimeText = (TextView) findViewById(R.id.tvSeekLeft);
        rightTimeText = (TextView) findViewById(R.id.tvSeekRight);

        videoView.setVideoPath(this.videoPath);
        Bitmap bitmap1 = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        thumbnail = new BitmapDrawable(bitmap1);
        videoView.setBackgroundDrawable(thumbnail);

        adView = findViewById(R.id.adView);
        adLayout = findViewById(R.id.rel_ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
                                 @Override
                                 public void a() {

                                 }

                                 @Override
                                 public void onAdFailedToLoad(int errorCode) {
                                     // When no ad loads, the whole ad area is hidden so it takes
                                     // no space.
                                     adLayout.setVisibility(View.GONE);
                                 }

                                 @Override
                                 public void b() {

                                 }

                                 @Override
                                 public void onAdClosed() {

                                 }

                                 @Override
                                 public void d() {

                                 }

                                 @Override
                                 public void e() {

                                 }
                             }
        );
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @SuppressLint("WrongConstant")
            public void onPrepared(MediaPlayer mp) {
                // Seeking to 200 ms gives the view a frame to show before the user presses play.
                videoView.seekTo(200);
                previewButton.setVisibility(View.VISIBLE);
                previewButton.setImageResource(R.drawable.ic_play);
                previewButtonSecond.setImageResource(R.drawable.ic_play);
                seekBar.setProgress(0);
                leftTimeText.setText("00:00");
                VideoReverse.this.duration = mp.getDuration();
                // Matching the maximum to the duration in ms lets getCurrentPosition values be set
                // as progress unchanged.
                seekBar.setMax(VideoReverse.this.duration);
                try {
                    rightTimeText.setText(String.valueOf(formatTime((long) VideoReverse.this.duration)));
                } catch (Exception e) {
                }
                isPlayable = true;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @SuppressLint("WrongConstant")
            public boolean onError(MediaPlayer mp, int what, int extra) {
                isPlayable = false;
                Toast.makeText(VideoReverse.this, "Video Player Supporting issue.", Toast.LENGTH_SHORT).show();
                try {
                    handler.removeCallbacks(progressUpdater);
                } catch (Exception e) {
                }
                // Returning true marks the error handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @SuppressLint("WrongConstant")
            public void onCompletion(MediaPlayer mp) {
                // Playback is reset to its idle look: poster frame, play icons, progress and left
                // label at zero, and no more progress ticks.
                videoView.setBackground(thumbnail);
                previewButton.setVisibility(View.VISIBLE);
                previewButton.setImageResource(R.drawable.ic_play);
                previewButtonSecond.setImageResource(R.drawable.ic_play);
                seekBar.setProgress(0);
                leftTimeText.setText("00:00");
                handler.removeCallbacks(progressUpdater);
            }
        });
    }

    /**
     * Shared by both preview buttons; it pauses when playing and starts otherwise, keeping both
     * icons in step and starting or stopping the progress ticks.
     */
    OnClickListener playClickListener = new OnClickListener() {
        @SuppressLint("WrongConstant")
        public void onClick(View v) {
            if (videoView == null) {
                return;
            }
            if (videoView.isPlaying()) {
                videoView.pause();
                previewButton.setVisibility(View.VISIBLE);
                previewButton.setImageResource(R.drawable.ic_play);
                previewButtonSecond.setImageResource(R.drawable.ic_play);
                handler.removeCallbacks(progressUpdater);
            } else {
                videoView.start();
                videoView.setBackground(null);
                previewButton.setVisibility(View.GONE);
                previewButton.setImageResource(R.drawable.ic_pause);
                previewButtonSecond.setImageResource(R.drawable.ic_pause);
                handler.postDelayed(progressUpdater, 100);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The ad view is released before the activity itself is torn down.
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

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress from progressUpdater also calls this method; without the fromUser check
        // every 100 ms tick would seek the video to where it already is.
        if (fromUser) {
            videoView.seekTo(progress);
            try {
                leftTimeText.setText(String.valueOf(formatTime((long) progress)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Runs only while the video plays: it copies the current position to the seek bar and left
     * label, then reposts itself, so a pause, completion or error stops the loop once
     * removeCallbacks is called.
     */
    Runnable progressUpdater = new Runnable() {
        public void run() {
            if (videoView != null && videoView.isPlaying()) {
                int currentPosition = videoView.getCurrentPosition();
                seekBar.setProgress(currentPosition);
                try {
                    leftTimeText.setText(String.valueOf(VideoReverse.formatTime((long) currentPosition)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                handler.postDelayed(progressUpdater, 100);
            }
        }
    };

    /**
     * Built on the main thread from the reverse button, so its constructor may show the HUD and
     * pause the preview before any background work.
     */
    final class ReverseTask extends AsyncTask<Void, Object, Void> {
        public ReverseTask() {
            progressHud = ProgressHUD.create(VideoReverse.this).setStyle(ProgressHUD.Style.LOADING).setLabel("Loading...");
            progressHud.dimAmount = 0.5f;
            // setSize returns the HUD to use, so the field is reassigned before prepare and show.
            progressHud = progressHud.setSize(100, 100);
            progressHud.prepare();
            progressHud.show();
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }

        @SuppressLint("WrongConstant")
        public Void doInBackground(Void... params) {
            String filename = videoPath;
            // The application context is passed so the FFmpeg instance does not hold this
            // activity.
            ffmpeg = FFmpeg.getInstance(VideoReverse.this.getApplicationContext());
            try {
                // The executable must be loaded before execute; FFmpegNotSupportedException is
                // caught with no action, so control goes on to build and run the command.
                ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                    @Override
                    public void onSuccess() {
                    }
                });
            } catch (FFmpegNotSupportedException e) {
            }
            // File names carry eight date digits, a literal T and six time digits, so they sort by
            // time and differ for runs in different seconds; "-y" lets FFmpeg overwrite a file of
            // the same name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd'T'HHmmss")
                    .format(new Date());
            // Output goes to a folder named from the v_reverse string inside a folder named after
            // the app, under the external storage root.
            File dir = new File(Environment.getExternalStorageDirectory(),
                    getString(R.string.app_name) + "/"+getString(R.string.v_reverse));

            // mkdirs also creates the app-name folder when it is missing.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            final String outputName = dir.getAbsolutePath() + "/video_" + timeStamp
                    + ".mp4";
            outputPath = outputName;
            // Reverse both the video and the audio stream
            final String[] complexCommand = {"-y", "-i", filename, "-vf", "reverse", "-af", "areverse", outputName};

            try {
                // Results come through this handler rather than a return value: onFailure logs the
                // message, onProgress and onStart only log, and onFinish handles the end of the
                // command.
                ffmpeg.execute(complexCommand, new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onFailure(String message) {
                        progressHud.dismiss();
                        Log.e(" FFMPEGFailed :", message);

                    }

                    @Override
                    public void onStart() {
                        Log.e(" FFMPEG onStart :", "data");
                    }

                    @Override
                    public void onFinish() {

                        // The selection screen, when its instance is set, and this screen are both
                        // finished, so going back from the player does not return to them.
                        progressHud.dismiss();
                        if (SelectVideoActivity.instance != null) {
                            SelectVideoActivity.instance.finish();
                        }

                        // finish only marks this activity to close; startActivity still works
                        // afterwards and the result path travels as "videourl".
                        finish();
                        Intent intent = new Intent(
                                VideoReverse.this,
                                VideoViewActivity1.class);
                        intent.putExtra("videourl", outputPath);
                        startActivity(intent);
                    }

                    @Override
                    public void onProgress(String message) {
                        Log.e(" FFMPEG onProgress :", message);
                    }
                });
            } catch (FFmpegCommandAlreadyRunningException e) {
                // The command did not start: the HUD goes, as when it fails.
                progressHud.dismiss();
            }
            // Nothing is returned, as the task's result type is Void.
            return null;
        }

        public void onProgressUpdate(Object... values) {
        }

        /**
         * Left empty because the end of the work is handled in the FFmpeg onFinish callback, not
         * when doInBackground returns.
         */
        public void onPostExecute(Void result) {
        }
    }
}
