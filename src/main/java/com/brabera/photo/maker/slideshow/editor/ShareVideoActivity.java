package com.brabera.photo.maker.slideshow.editor;

import android.os.Bundle;

import com.brabera.photo.maker.slideshow.editor.videoeditor.VideoViewActivity1;

/**
 * Opens on the slideshow just created, its path in "videoUrl": the app's video viewer, with play
 * and pause, share, and delete (which goes home).
 */
public class ShareVideoActivity extends VideoViewActivity1 {
    @Override
    public void onCreate(Bundle bundle) {
        getIntent().putExtra("videourl", getIntent().getStringExtra("videoUrl"));
        super.onCreate(bundle);
    }
}
