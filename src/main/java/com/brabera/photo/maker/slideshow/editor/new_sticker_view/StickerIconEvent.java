package com.brabera.photo.maker.slideshow.editor.new_sticker_view;

import android.view.MotionEvent;

/**
 * What a sticker handle does while it is dragged and when it is let go.
 */
public interface StickerIconEvent {
    void onActionMove(StickerView stickerView, MotionEvent motionEvent);

    void onActionUp(StickerView stickerView, MotionEvent motionEvent);
}
