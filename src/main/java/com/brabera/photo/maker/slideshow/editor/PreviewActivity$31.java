package com.brabera.photo.maker.slideshow.editor;

/**
 * Clears both image views so neither keeps showing the previous bitmap.
 */
class PreviewActivity$31 implements Runnable {
    final PreviewActivity this$0;

    PreviewActivity$31(PreviewActivity previewActivity) {
        this.this$0 = previewActivity;
    }

    @Override
    public final void run() {
        this.this$0.previewImage.setImageBitmap(null);
        this.this$0.previewBackImage.setImageBitmap(null);
    }
}
