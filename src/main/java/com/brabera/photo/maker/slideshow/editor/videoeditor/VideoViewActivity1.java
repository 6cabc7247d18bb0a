/*
 * Plays one saved video, whose path arrives in the "videourl" extra, in a VideoView with
 * play/pause buttons, a seek bar and elapsed and total time labels. onCreate fixes the screen
 * orientation from the path and shows a thumbnail as the view's background. Playback starts once
 * the player reports it is prepared. The seek bar works in milliseconds: onPrepared sets its
 * maximum to the duration, and a Handler-driven runnable copies the current position into it every
 * 100 ms while the video plays. Toolbar buttons go back, share the file through a chooser, or
 * delete it after a confirm dialog and return to MainActivity.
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
import android.media.MediaPlayer;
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

public class VideoViewActivity1 extends Activity implements SeekBar.OnSeekBarChangeListener {

    ImageView deleteButton;
    ImageView backButton;
    ImageView shareButton;
    ImageView playButton;
    ImageView playButtonBottom;
    VideoView videoView;
    TextView leftTimeText;
    TextView rightTimeText;
    SeekBar seekBar;
    int duration = 0;
    Context context;
    RelativeLayout videoLayout;
    BitmapDrawable thumbnailDrawable;
    String videoUrl;
    String fromActivity = "";
    int position;
    Handler handler = new Handler();
    /**
     * Set to true when the player is prepared and to false when it reports an error.
     */
    boolean playerReady = true;

    /**
     * Formats milliseconds as minutes and leftover seconds; 125000 ms gives "02:05". Minutes are
     * not wrapped into hours, so 3720000 ms gives "62:00".
     */
    public static String formatTime(long millis) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request code 99 is the one the single-app share listener passes to
        // startActivityForResult. When that share returns, MainActivity is started with CLEAR_TOP
        // and NEW_TASK, so activities above an existing MainActivity are dropped.
        switch (i) {
            case 99:
                Intent intent2 = new Intent(this, MainActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    View.OnClickListener backClickListener = new View.OnClickListener(){
        @Override
        public final void onClick(View v) {
            onBackPressed();
        }
    };
    View.OnClickListener deleteClickListener = new View.OnClickListener(){
        @Override
        public final void onClick(View v) {
            // Pausing first stops playback behind the dialog; the progress runnable then ends by
            // itself at its next tick, because it only reschedules while the video is playing.
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
                playButton.setImageResource(R.drawable.ic_play);
                playButtonBottom.setImageResource(R.drawable.ic_play);
            }
            Dialog dialog1 = new Dialog(context);
            dialog1.setContentView(R.layout.glen_valey_delete_video_dialog);
            ImageView imageView = dialog1.findViewById(R.id.tvCancel);
            ImageView imageView2 = dialog1.findViewById(R.id.tvok);
            dialog1.setCancelable(true);
            dialog1.setCanceledOnTouchOutside(true);
            dialog1.show();
            imageView.setOnClickListener(new View.OnClickListener(){
                @Override
                public final void onClick(View v) {
                    dialog1.dismiss();
                }
            });
            imageView2.setOnClickListener(new View.OnClickListener(){
                @Override
                public final void onClick(View v) {
                    dialog1.dismiss();
                    File file = new File(videoUrl);
                    // The dialog closes either way, but deletion, media library cleanup and the
                    // return to MainActivity run only when the file is still present.
                    if (file.exists()) {
                        try {
                            file.delete();

                            // Removes the media library row whose _data column equals this path,
                            // so gallery queries no longer list the deleted file.
                            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{videoUrl});
                            startActivity(new Intent(VideoViewActivity1.this, MainActivity.class));
                            finish();
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    };
    View.OnClickListener playClickListener = new View.OnClickListener(){
        @Override
        public final void onClick(View v) {
            // Works as a toggle. A playing video is paused and its updater is cancelled. Otherwise
            // playback starts, the thumbnail background is cleared so the frames show, and
            // progress updates begin after 100 ms.
            if (videoView == null) {
                return;
            }
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setImageResource(R.drawable.ic_play);
                playButtonBottom.setImageResource(R.drawable.ic_play);
                handler.removeCallbacks(progressUpdater);
                return;
            }
            videoView.start();
            videoView.setBackground(null);
            playButton.setImageResource(R.drawable.ic_pause);
            playButtonBottom.setImageResource(R.drawable.ic_pause);
            handler.postDelayed(progressUpdater, 100);
        }
    };
    View.OnClickListener shareClickListener = new View.OnClickListener(){
        @Override
        public final void onClick(View v) {
            Log.e("", "==== share ====");
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
                playButton.setImageResource(R.drawable.ic_play);
                playButtonBottom.setImageResource(R.drawable.ic_play);
            }
            File file = new File(videoUrl);
            Intent intent;
            // From API 23 the file is shared as a FileProvider content URI under the app's
            // provider authority; below that as a plain file URI.
            if (Build.VERSION.SDK_INT >= 23) {
                intent = new Intent("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", getString(R.string.share_msg) + " " + getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + getPackageName());
                Uri contentUri = FileProvider.getUriForFile(VideoViewActivity1.this, "com.brabera.photo.maker.slideshow.editor.provider", file);
                intent.setType("video/*");
                intent.putExtra("android.intent.extra.STREAM", contentUri);
                startActivity(Intent.createChooser(intent, "Share video using"));
            } else {
                intent = new Intent("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", getString(R.string.share_msg) + " " + getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + getPackageName());
                Uri parse = Uri.fromFile(file);
                intent.setType("video/*");
                intent.putExtra("android.intent.extra.STREAM", parse);
                startActivity(Intent.createChooser(intent, "Share image using"));
            }
        }
    };
    View.OnClickListener instagramClickListener = new View.OnClickListener(){
        @Override
        @SuppressLint("WrongConstant")
        public final void onClick(View v) {
            Log.e("", "==Share Video");
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
            // Shares only when the single target package has a launch intent, which means it is
            // installed; otherwise a toast asks the user to install it. The result comes back to
            // onActivityResult under request code 99.
            if (getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setPackage("com.instagram.android");
                try {
                    intent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + videoUrl));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.setType("video/*");
                startActivityForResult(intent, 99);
                return;
            }
            Toast.makeText(getApplicationContext(), "Please download Instagram App", Toast.LENGTH_SHORT).show();
        }
    };
    ProgressDialog progressDialog = null;
    Runnable finishRunnable = new Runnable(){
        @Override
        @SuppressLint("WrongConstant")
        public final void run() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            handler.removeCallbacks(finishRunnable);

            if (fromActivity.equals("vmaker")) {
                Intent intent = new Intent(VideoViewActivity1.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else if (fromActivity.equals("other")) {
                finish();
            }
        }
    };

    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread through the handler and reschedules itself only while the
            // video plays, so a pause, completion or error ends the loop. The position goes to the
            // seek bar in milliseconds; for example, 65000 shows "01:05".
            if (videoView != null && videoView.isPlaying()) {
                int pos = videoView.getCurrentPosition();
                seekBar.setProgress(pos);
                try {
                    leftTimeText.setText("" + formatTime(pos));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                handler.postDelayed(progressUpdater, 100);
            }
        }
    };

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle param) {
        super.onCreate(param);
        Log.e("", "==Video View ==");

        // Keeps the screen on while this activity is shown; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoUrl = getIntent().getStringExtra("videourl");
        fromActivity = getIntent().getStringExtra("fromactivity");
        position = getIntent().getIntExtra("pos", 0);

        // Orientation follows the output folder, else a marker character near the end of the file name
        if (videoUrl.indexOf("/Square/") != -1 || videoUrl.indexOf("/Portrait/") != -1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.e("", " ==1= ");
        } else if (videoUrl.indexOf("/Landscape/") != -1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.e("", " ==2= ");
        } else {
            Log.e("", " ==3= ");
            // Reads the fifth character from the end, which is the last character before a
            // four-character extension: in "clip_l.mp4" it is 'l', which selects landscape; any
            // other character selects portrait.
            if (videoUrl.charAt(videoUrl.length() - 5) == 'l') {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        setContentView(R.layout.glen_valey_activity_view1);
        context = this;


        backButton = findViewById(R.id.ivBtnBack);
        backButton.setOnClickListener(backClickListener);

        shareButton = findViewById(R.id.ivBtnNext);
        shareButton.setOnClickListener(shareClickListener);

        deleteButton = findViewById(R.id.imgDeleteVideo);
        deleteButton.setOnClickListener(deleteClickListener);

        videoLayout = findViewById(R.id.VideoViewRelative);
        videoLayout.setOnClickListener(playClickListener);

        videoView = findViewById(R.id.vvScreen);

        playButton = findViewById(R.id.ivBtnPreview);
        playButton.setOnClickListener(playClickListener);

        playButtonBottom = findViewById(R.id.ivBtnPreview2);
        playButtonBottom.setOnClickListener(playClickListener);

        seekBar = findViewById(R.id.seekVideo);
        seekBar.setOnSeekBarChangeListener(this);

        leftTimeText = findViewById(R.id.tvSeekLeft);
        rightTimeText = findViewById(R.id.tvSeekRight);

        videoView.setVideoPath(videoUrl);

        // ThumbnailUtils builds a small frame that covers the VideoView as its background until
        // playback starts; the completion listener puts it back.
        thumbnailDrawable = new BitmapDrawable(ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Images.Thumbnails.MINI_KIND));
        videoView.setBackgroundDrawable(thumbnailDrawable);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(final MediaPlayer mp) {
                // Seeks 200 ms in and resets the controls. It then sizes the seek bar to the
                // duration in milliseconds, so progress values can be passed straight to seekTo.
                videoView.seekTo(200);
                playButton.setImageResource(R.drawable.ic_play);
                playButtonBottom.setImageResource(R.drawable.ic_play);
                seekBar.setProgress(0);
                leftTimeText.setText("00:00");

                duration = mp.getDuration();
                seekBar.setMax(duration);
                try {
                    rightTimeText.setText("" + formatTime(duration));
                } catch (Exception e) {
                }
                playerReady = true;
                if (videoView == null) {
                    return;
                }
                // Uses the same toggle as playClickListener, so a freshly prepared video that is
                // not yet playing starts by itself.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setImageResource(R.drawable.ic_play);
                    playButtonBottom.setImageResource(R.drawable.ic_play);
                    handler.removeCallbacks(progressUpdater);
                    return;
                }
                videoView.start();
                videoView.setBackground(null);
                playButton.setImageResource(R.drawable.ic_pause);
                playButtonBottom.setImageResource(R.drawable.ic_pause);
                handler.postDelayed(progressUpdater, 100);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @SuppressLint("WrongConstant")
            @Override
            public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                // Returning true tells MediaPlayer the error was handled, so the completion
                // listener is not called; the updater is cancelled and a toast is shown instead.
                playerReady = false;

                Toast.makeText(context, "Video Player Supporting issue.", Toast.LENGTH_SHORT).show();
                try {
                    handler.removeCallbacks(progressUpdater);
                } catch (Exception e) {
                }
                return true;
            }
        });


        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer player) {
                // Restores the thumbnail background and resets the buttons, seek bar and elapsed
                // label to their starting state, then stops the updater.
                videoView.setBackground(thumbnailDrawable);
                playButton.setImageResource(R.drawable.ic_play);
                playButtonBottom.setImageResource(R.drawable.ic_play);
                seekBar.setProgress(0);
                leftTimeText.setText("00:00");
                handler.removeCallbacks(progressUpdater);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the video; the updater's own setProgress calls arrive with fromUser
        // false, so they never seek the player to where it already is.
        if (fromUser) {
            videoView.seekTo(progress);
            try {
                leftTimeText.setText("" + formatTime(progress));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clears the keep-screen-on flag set in onCreate before the activity is torn down.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }
}
