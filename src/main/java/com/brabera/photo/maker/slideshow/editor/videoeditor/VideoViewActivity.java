/*
 * Plays a finished slideshow video and lets the user scrub, share or delete it. onCreate reads the
 * path from the launching intent, picks the screen orientation from that path, wires the buttons
 * and passes this activity to three player listeners, which change its package-private fields
 * directly. Playback is toggled by playListener, which posts progressRunnable on the shared
 * handler to move the seek bar every 100 ms; pausing, completion and errors remove it again. The
 * seek bar range is the clip length in milliseconds, set by the prepared listener, so every
 * progress value is a playback position.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.brabera.photo.maker.slideshow.editor.MainActivity;
import com.brabera.photo.maker.slideshow.editor.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class VideoViewActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
    TextView currentTimeText, durationText;
    SeekBar seekBar;
    VideoView videoView;
    ImageView deleteButton, backButton, shareButton, playButton, secondPlayButton;
    RelativeLayout videoLayout;
    /**
     * Clip length in milliseconds, filled in by the prepared listener and used as the seek bar
     * maximum; it stays 0 until then.
     */
    int duration = 0;
    String videoPath;
    String fromActivity = "";
    Context context;
    int position;
    Handler handler = new Handler();
    /**
     * Cleared by the error listener and set again when preparation finishes; it starts out true
     * before any callback.
     */
    boolean playerReady = true;
    /**
     * Video thumbnail used as the view background while the video is not playing; playListener
     * removes it on start and the completion listener restores it.
     */
    BitmapDrawable thumbnail;

    /**
     * Turns milliseconds into MM:SS as whole minutes, then the seconds left over. For 125000 ms
     * that is 2 minutes and 125 - 120 = 5 seconds, giving "02:05". Minutes are not wrapped into
     * hours, so 3725000 ms gives "62:05".
     */
    public static String formatDuration(long j) {
        return String.format("%02d:%02d", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(j)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(j) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(j)))});
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int i, int resultCode, Intent data) {
        super.onActivityResult(i, resultCode, data);
        // Request code 99 is the one instagramListener uses to start its share. When that activity
        // returns, the main screen is brought forward with the activities above it cleared,
        // whatever the result code.
        if (i == 99) {
            Intent intent = new Intent(VideoViewActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.drawable.ic_play);
            secondPlayButton.setImageResource(R.drawable.ic_play);
        }
        // Leaving always opens the main screen with the activities above it cleared, then finishes
        // this one.
        Intent intent = new Intent(VideoViewActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("", "==Video View ==");
        // Keeps the display awake while this screen is open; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The caller supplies the file path under "videourl", a source tag under "fromactivity"
        // that navigateRunnable compares, and an int under "pos" that defaults to 0.
        videoPath = getIntent().getStringExtra("videourl");
        fromActivity = getIntent().getStringExtra("fromactivity");
        position = getIntent().getIntExtra("pos", 0);
        // Folder names in the path choose the orientation. Square and Portrait lock the screen to
        // portrait, Landscape locks it to landscape, and any other path falls back to the
        // file-name check below.
        if (videoPath.indexOf("/Square/") != -1 || videoPath.indexOf("/Portrait/") != -1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.e("", " ==1= ");
        } else if (videoPath.indexOf("/Landscape/") != -1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.e("", " ==2= ");
        } else {
            Log.e("", " ==3= ");
            // No known folder: an 'l' just before the 4-character extension marks a landscape video
            if (videoPath.charAt(videoPath.length() - 5) == 'l') {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(R.layout.glen_valey_activity_view);
        context = this;
        backButton = findViewById(R.id.ivBtnBack);
        backButton.setOnClickListener(backListener);
        shareButton = findViewById(R.id.ivBtnNext);
        shareButton.setOnClickListener(shareListener);
        deleteButton = findViewById(R.id.imgDeleteVideo);
        deleteButton.setOnClickListener(deleteListener);
        videoLayout = findViewById(R.id.VideoViewRelative);
        // Tapping anywhere on the video area toggles playback the same way either play button
        // does.
        videoLayout.setOnClickListener(playListener);
        videoView = findViewById(R.id.vvScreen);
        playButton = findViewById(R.id.ivBtnPreview);
        playButton.setOnClickListener(playListener);
        secondPlayButton = findViewById(R.id.ivBtnPreview2);
        secondPlayButton.setOnClickListener(playListener);
        seekBar = findViewById(R.id.seekVideo);
        seekBar.setOnSeekBarChangeListener(this);
        currentTimeText = findViewById(R.id.tvSeekLeft);
        durationText = findViewById(R.id.tvSeekRight);
        videoView.setVideoPath(videoPath);
        thumbnail = new BitmapDrawable(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND));
        videoView.setBackgroundDrawable(thumbnail);
        // The listeners hold this activity and change its views and fields when the player is
        // prepared, fails or finishes.
        videoView.setOnPreparedListener(new PlayerPreparedListener(this));
        videoView.setOnErrorListener(new PlayerErrorListener(this));
        videoView.setOnCompletionListener(new PlayerCompletionListener(this));
    }

    @Override
    public void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        // Only drags by the user seek the video. Progress set by progressRunnable or by the
        // listeners arrives with fromUser false, so it never seeks the player. Because the maximum
        // is the clip length, i is already a position in milliseconds; 30000, for example, seeks
        // to 00:30.
        if (fromUser) {
            videoView.seekTo(i);
            try {
                currentTimeText.setText("" + formatDuration((long) i));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        @SuppressLint("WrongConstant")
        public void onClick(View v) {
            // Playback is paused and both icons switch back to play before the confirmation dialog
            // opens.
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.ic_play);
                secondPlayButton.setImageResource(R.drawable.ic_play);
            }
            final Dialog deldialog = new Dialog(context);
            deldialog.setContentView(R.layout.glen_valey_delete_video_dialog);
            ImageView no = deldialog.findViewById(R.id.tvCancel);
            ImageView yes = deldialog.findViewById(R.id.tvok);
            deldialog.setCancelable(true);
            deldialog.setCanceledOnTouchOutside(true);
            deldialog.show();
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deldialog.dismiss();
                }
            });
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deldialog.dismiss();
                    // If the file is already gone, confirming only closes the dialog. Otherwise
                    // the file is removed, its media store row is deleted by matching the _data
                    // column against the same path, and the main screen opens in place of this
                    // one.
                    File fileDelete = new File(videoPath);
                    if (fileDelete.exists()) {
                        try {
                            fileDelete.delete();
                            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{videoPath});
                            startActivity(new Intent(VideoViewActivity.this, MainActivity.class));
                            finish();
                        } catch (Exception exception) {
                        }
                    }
                }
            });
        }
    };

    View.OnClickListener playListener = new View.OnClickListener() {
        @Override
        @SuppressLint("WrongConstant")
        public void onClick(View v) {
            if (videoView == null) {
                return;
            }
            // A tap while the video plays pauses it and stops the progress updates. Otherwise
            // playback starts, the thumbnail background is cleared so the frames show, the large
            // play button hides, and the first progress update is queued 100 ms later.
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.ic_play);
                secondPlayButton.setImageResource(R.drawable.ic_play);
                handler.removeCallbacks(progressRunnable);
                return;
            }
            videoView.start();
            videoView.setBackground(null);
            playButton.setVisibility(View.GONE);
            playButton.setImageResource(R.drawable.ic_pause);
            secondPlayButton.setImageResource(R.drawable.ic_pause);
            handler.postDelayed(progressRunnable, 100);
        }
    };

    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        @SuppressLint("WrongConstant")
        public void onClick(View v) {
            Log.e("", "==== share ====");
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.ic_play);
                secondPlayButton.setImageResource(R.drawable.ic_play);
            }
            File fileWithinMyDir = new File(videoPath);
            Intent shareIntent;
            Uri uri;
            // From API 23 the file is shared as a content URI from the app's FileProvider
            // authority; older versions pass a plain file URI. Both versions attach a text message
            // with the app name and a store link built from the package name.
            if (Build.VERSION.SDK_INT >= 23) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, (getString(R.string.share_msg) + " " + getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + getPackageName()));
                uri = FileProvider.getUriForFile(VideoViewActivity.this, "com.brabera.photo.maker.slideshow.editor.provider", fileWithinMyDir);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share video using"));
            } else {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, (getString(R.string.share_msg) + " " + getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + getPackageName()));
                uri = Uri.fromFile(fileWithinMyDir);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share image using"));
            }
        }
    };

    View.OnClickListener instagramListener = new View.OnClickListener() {
        @Override
        @SuppressLint("WrongConstant")
        public void onClick(View v) {
            Log.e("", "==Share Video");
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
            // The target app counts as installed when the package manager returns a launch intent
            // for its package. The share is then sent only to that package with a file URI, and
            // its result returns to onActivityResult under code 99.
            boolean isInstalled = getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null;
            if (isInstalled) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setPackage("com.instagram.android");
                try {
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + videoPath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                share.setType("video/*");
                startActivityForResult(share, 99);
                return;
            }
            Toast.makeText(getApplicationContext(), "Please download Instagram App", Toast.LENGTH_SHORT).show();
        }
    };

    ProgressDialog progressDialog = null;

    Runnable navigateRunnable = new Runnable() {
        @Override
        @SuppressLint("WrongConstant")
        public void run() {
            // A progress dialog that is still showing is closed first. The exit then depends on
            // the source tag: "vmaker" returns to the main screen with the activities above it
            // cleared, "other" only finishes, and any other value leaves the activity open.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            handler.removeCallbacks(navigateRunnable);
            if (fromActivity.equals("vmaker")) {
                Intent in = new Intent(VideoViewActivity.this, MainActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
            } else if (fromActivity.equals("other")) {
                finish();
            }
        }
    };

    Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            // Each run copies the current position into the seek bar and the time label, then
            // reposts itself 100 ms later. Once the video stops playing it no longer reposts, so
            // the loop ends on its own.
            if (videoView != null && videoView.isPlaying()) {
                int currentPosition = videoView.getCurrentPosition();
                seekBar.setProgress(currentPosition);
                try {
                    currentTimeText.setText("" + formatDuration(currentPosition));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                handler.postDelayed(this, 100);
            }
        }
    };

}
