/*
 * Receives ffmpeg's callbacks for a video encoding run, and only onFinish acts. onFinish deletes
 * the activity's audio and image files, turns the notification into a finished one that opens
 * New_Gallery, and closes the progress dialog. The dialog's dismiss listener then leads to the
 * share screen. Start, progress and failure callbacks do nothing.
 */
package com.brabera.photo.maker.slideshow.editor;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;

import app.themes.AppConfig;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.brabera.photo.maker.slideshow.editor.creations.New_Gallery;

class VideoEncodingHandler extends ExecuteBinaryResponseHandler {
    final PreviewActivity this$0;

    VideoEncodingHandler(PreviewActivity previewActivity) {
        this.this$0 = previewActivity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onProgress(String str) {
    }

    /**
     * When ffmpeg has written the video, stops the preview, frees resources, and posts a
     * notification that opens New_Gallery. It then dismisses the progress dialog.
     */
    @Override
    @SuppressLint("WrongConstant")
    public final void onFinish() {
        this.this$0.deleteAudioFiles();
        this.this$0.deleteImageFiles();
        Intent intent = new Intent(this.this$0, New_Gallery.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing New_Gallery on the task stack instead of
        // stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this.this$0, 0, intent, 0);
        this.this$0.notificationBuilder.setContentText("Video is Created.");
        this.this$0.notificationBuilder.setContentIntent(pendingIntent);
        // setProgress(0, 0, false) removes the progress bar from the notification.
        this.this$0.notificationBuilder.setProgress(0, 0, false);
        this.this$0.notificationBuilder.setAutoCancel(true);
        this.this$0.notificationManager.notify(android.R.attr.id, this.this$0.notificationBuilder.build());
        // The listener is attached before dismissing, so the dismissal itself starts the share
        // step.
        this.this$0.progressDialog.setOnDismissListener(new ShareOnDismissListener(this));
        this.this$0.dismissProgressDialog();
        // With musicChosen false, later theme taps skip restarting the music.
        AppConfig.musicPath = "";
        AppConfig.musicChosen = false;
    }

    @Override
    public final void onFailure(String str) {
    }
}
