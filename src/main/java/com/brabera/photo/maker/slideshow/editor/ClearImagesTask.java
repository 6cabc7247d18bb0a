/*
 * When run, sets the bitmaps of both preview image views to null, leaving them empty until the
 * next image is loaded.
 */
package com.brabera.photo.maker.slideshow.editor;

class ClearImagesTask implements Runnable {
    final PreviewActivity this$0;

    ClearImagesTask(PreviewActivity previewActivity) {
        this.this$0 = previewActivity;
    }

    @Override
    public final void run() {
        this.this$0.previewImage.setImageBitmap(null);
        this.this$0.previewBackImage.setImageBitmap(null);
    }
}
