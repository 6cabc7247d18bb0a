/*
 * Turns a bitmap into a sticker whose drawable bounds start at the origin and match the bitmap's
 * size, so the inherited matrix alone places it; StickerView reads the size to centre it and map
 * its corners.
 */
package com.brabera.photo.maker.slideshow.editor.new_sticker_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A picture sticker, drawn at the bitmap's pixel size.
 */
public final class BitmapSticker extends Sticker {
    private final BitmapDrawable drawable;

    public BitmapSticker(Bitmap bitmap) {
        drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public final void draw(Canvas canvas) {
        // Saving and restoring keeps this sticker's matrix off the stickers drawn after it.
        canvas.save();
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public final int getWidth() {
        return drawable.getBitmap().getWidth();
    }

    @Override
    public final int getHeight() {
        return drawable.getBitmap().getHeight();
    }

    @Override
    public final Drawable getDrawable() {
        return drawable;
    }
}
