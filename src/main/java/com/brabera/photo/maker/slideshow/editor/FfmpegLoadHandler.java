package com.brabera.photo.maker.slideshow.editor;

import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

/**
 * Told by FFmpeg.loadBinary that the binary is loaded. Nothing more is needed here: the editor
 * runs ffmpeg only when a video is created.
 */
class FfmpegLoadHandler extends LoadBinaryResponseHandler {
    final PreviewActivity this$0;

    FfmpegLoadHandler(PreviewActivity previewActivity) {
        this.this$0 = previewActivity;
    }

    @Override
    public final void onSuccess() {
    }
}
