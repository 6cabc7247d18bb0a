package com.brabera.photo.maker.slideshow.editor;

import com.github.hiteshsondhi88.libffmpeg.j_2;

/**
 * When a() is called, the activity's onFfmpegLoaded runs.
 */
class PreviewActivity$33 extends j_2 {
    final PreviewActivity this$0;

    PreviewActivity$33(PreviewActivity previewActivity) {
        this.this$0 = previewActivity;
    }

    @Override
    public final void a() {
        this.this$0.onFfmpegLoaded();
    }
}
