package com.brabera.photo.maker.slideshow.editor.new_sticker_view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * Something StickerView shows: drawn at its own size under matrix, which places, scales and
 * rotates it in the view.
 */
public abstract class Sticker {
    protected final Matrix matrix = new Matrix();

    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();
}
