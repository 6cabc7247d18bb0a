/*
 * Loads one slide file into previewImage when run. An out-of-memory error or any other exception
 * becomes a short toast instead of propagating.
 */
package com.brabera.photo.maker.slideshow.editor;

import android.annotation.SuppressLint;
import android.widget.Toast;

import java.io.File;

class PreviewImageLoader implements Runnable {
    final PreviewActivity this$0;
    final File val$file;

    PreviewImageLoader(PreviewActivity previewActivity, File file) {
        this.this$0 = previewActivity;
        this.val$file = file;
    }

    @Override
    @SuppressLint("WrongConstant")
    public final void run() {
        try {
            this.this$0.loadImageInto(this.this$0.previewImage, this.val$file.getAbsolutePath());
        } catch (OutOfMemoryError unused) {
            Toast.makeText(this.this$0, "Picture too large", Toast.LENGTH_SHORT).show();
        } catch (Exception unused2) {
            Toast.makeText(this.this$0, "load animation", Toast.LENGTH_SHORT).show();
        }
    }
}
