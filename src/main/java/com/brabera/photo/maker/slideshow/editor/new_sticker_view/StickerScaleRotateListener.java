/*
 * Drives the sticker's combined scale-and-rotate handle. On every move it rebuilds the current
 * sticker's matrix from the matrix saved at touch-down. It scales by the ratio of the pointer's
 * current distance from the view's midPoint to oldDistance, and rotates by the change in angle
 * from oldRotation, both about midPoint. This works only if StickerView filled downMatrix,
 * midPoint, oldDistance and oldRotation before the first move.
 */
package com.brabera.photo.maker.slideshow.editor.new_sticker_view;

import android.view.MotionEvent;

public final class StickerScaleRotateListener implements StickerIconEvent {
    @Override
    public final void onActionMove(StickerView stickerView, MotionEvent motionEvent) {
        if (stickerView.currentSticker != null) {
            float distance = StickerView.calculateDistance(stickerView.midPoint.x, stickerView.midPoint.y, motionEvent.getX(), motionEvent.getY());
            float rotation = StickerView.calculateRotation(stickerView.midPoint.x, stickerView.midPoint.y, motionEvent.getX(), motionEvent.getY());
            // Resetting to downMatrix each time makes every move relative to the touch-down state,
            // so scale and rotation don't compound across move events.
            stickerView.moveMatrix.set(stickerView.downMatrix);
            // The same factor on both axes keeps the aspect ratio. With an oldDistance of 100 and
            // a pointer now 150 away, the sticker is 1.5 times its size at touch-down.
            stickerView.moveMatrix.postScale(distance / stickerView.oldDistance, distance / stickerView.oldDistance, stickerView.midPoint.x, stickerView.midPoint.y);
            stickerView.moveMatrix.postRotate(rotation - stickerView.oldRotation, stickerView.midPoint.x, stickerView.midPoint.y);
            stickerView.currentSticker.setMatrix(stickerView.moveMatrix);
        }
    }

    @Override
    public final void onActionUp(StickerView stickerView, MotionEvent motionEvent) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener();
            stickerView.getCurrentSticker();
        }
    }
}
