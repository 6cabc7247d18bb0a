/*
 * Shows a GIF whose file path arrives in the launching intent's "videourl" extra, with a
 * screen-scaled toolbar, a back control, a share button and a delete button. onCreate reads the
 * path into a field, passes it to the PlayGifView and wires the two click listeners. The listeners
 * are created as field initializers but read the path only when clicked, after onCreate has set
 * it. Sharing sends the file to a chooser, and deleting asks for confirmation before removing it.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.MainActivity;
import com.brabera.photo.maker.slideshow.editor.R;

import java.io.File;

public class GifPlayer extends Activity {

    /**
     * Path of the shown file, read from the intent in onCreate and turned into a File by both
     * listeners.
     */
    String videoUrl;
    ImageView nextButton, deleteVideoButton;

    TextView titleView;

    RelativeLayout toolbarLayout, backLayout;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_player);
        // Keeps the display from sleeping while this activity is in front.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoUrl = getIntent().getStringExtra("videourl");

        final PlayGifView pGif = (PlayGifView) findViewById(R.id.viewGif);

        String fullPath = videoUrl;

        pGif.setImageResource(fullPath);
        nextButton = (ImageView) findViewById(R.id.ivBtnNext);
        nextButton.setOnClickListener(shareClickListener);
        deleteVideoButton = (ImageView) findViewById(R.id.imgDeleteVideo);
        deleteVideoButton.setOnClickListener(deleteClickListener);
        titleView = (TextView) findViewById(R.id.title);
        toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
        // The toolbar takes the full screen width and 150/1920 of the screen height, so on a
        // 1080x2400 screen it is 1080 by 187 px, because integer division drops the .5 of 187.5.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 1080 / 1080,
                getResources().getDisplayMetrics().heightPixels * 150 / 1920
        );
        toolbarLayout.setLayoutParams(layoutParams);

        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The back area is a square whose side is 75/1080 of the screen width (75 px on a 1080 px
        // wide screen), vertically centred, with a left margin of 26/1080 of the width.
        RelativeLayout.LayoutParams params_back = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 75 / 1080,
                getResources().getDisplayMetrics().widthPixels * 75 / 1080
        );
        params_back.addRule(RelativeLayout.CENTER_VERTICAL);
        params_back.setMargins(
                getResources().getDisplayMetrics().widthPixels * 26 / 1080,
                0,
                0,
                0
        );
        backLayout.setLayoutParams(params_back);
    }

    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A fresh dialog is built on each click; Cancel, touching outside it or the back key
            // only dismiss it.
            final Dialog deleteDialog = new Dialog(GifPlayer.this);
            deleteDialog.setContentView(R.layout.glen_valey_delete_video_dialog);

            final ImageView cancelButton = deleteDialog.findViewById(R.id.tvCancel);
            final ImageView okButton = deleteDialog.findViewById(R.id.tvok);

            deleteDialog.setCancelable(true);
            deleteDialog.setCanceledOnTouchOutside(true);
            deleteDialog.show();

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });

            // Confirming deletes the file, removes it from the media store and returns to the main screen
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    deleteDialog.dismiss();

                    final File file = new File(videoUrl);

                    // If the file is already gone, confirming only dismisses the dialog; if any
                    // step throws, later steps are skipped and this activity stays open.
                    if (file.exists()) {
                        try {
                            file.delete();
                            // Removes the media store rows whose DATA column equals this exact
                            // path, so galleries stop listing the deleted file.
                            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.VideoColumns.DATA + "=?", new String[]{videoUrl});
                            startActivity(new Intent(GifPlayer.this, MainActivity.class));
                            finish();
                        } catch (Exception e) {
                        }
                    }
                }
            });

        }
    };

    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            File filelocation = new File(videoUrl);

            Intent intent;

            // Below API 23 a plain file Uri is shared; from 23 on the Uri comes from FileProvider,
            // whose authority string must match a provider declared by the app so receiving apps
            // can read the file.
            if (Build.VERSION.SDK_INT < 23) {

                intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg) + " " + getString(R.string.app_name) + " " + "https://play.google.com/store/apps/details?id=" + getPackageName());
                Uri uri = Uri.fromFile(filelocation);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share image using"));

            } else {

                intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg) + " " + getString(R.string.app_name) + " " + "https://play.google.com/store/apps/details?id=" + getPackageName());
                Uri uri = FileProvider.getUriForFile(GifPlayer.this, "com.brabera.photo.maker.slideshow.editor.provider", filelocation);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share video using"));

            }

        }
    };

}
