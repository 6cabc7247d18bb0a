/*
 * Keeps stickers in a list, the last added on top, plus one selected sticker. onDraw paints them
 * all, then the selection's outline and handle from its corners mapped into the points buffer. A
 * touch-down tries the selection's handle first, then hit-tests stickers from the top. The chosen
 * mode and a snapshot of the matrix steer the moves that follow, either dragging here or handing
 * the handle to iconEvent.
 */
package com.brabera.photo.maker.slideshow.editor.new_sticker_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brabera.photo.maker.slideshow.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows stickers over the slideshow picture. A touch on a sticker selects it and drags it; the
 * handle at its lower right corner scales and rotates it about its centre through
 * StickerScaleRotateListener. Locked, it lets touches through; locked or not editable, it draws no
 * border and no handle.
 */
public class StickerView extends View {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ICON = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private final StickerIconEvent iconEvent = new StickerScaleRotateListener();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Shared scratch buffer of four x, y corner pairs, overwritten by each mapCorners call, so its
     * values hold only until the next call.
     */
    private final float[] points = new float[8];
    private final float iconRadius;
    public Sticker currentSticker;
    /**
     * Set when the handle is pressed; this class never reads them again, and they are left
     * package-visible beside the this handed to iconEvent.
     */
    PointF midPoint = new PointF();
    Matrix moveMatrix = new Matrix();
    Matrix downMatrix = new Matrix();
    float oldDistance;
    float oldRotation;
    private boolean locked;
    private boolean editable = true;
    private int mode = NONE;
    private float downX;
    private float downY;
    private OnStickerOperationListener onStickerOperationListener;

    /**
     * Told about sticker operations; none is set.
     */
    public interface OnStickerOperationListener {
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Handle radius in pixels, 12 dp: at density 2 it is 24 px, and touches within 48 px of
        // the corner grab the handle.
        iconRadius = 12 * density;
        borderPaint.setColor(getResources().getColor(R.color.blueColorAccent));
        borderPaint.setStrokeWidth(2 * density);
    }

    public static float calculateDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Angle in degrees of the line from (x1, y1) to (x2, y2).
     */
    public static float calculateRotation(float x1, float y1, float x2, float y2) {
        // Screen y grows downward, so (0, 0) to (0, 10) gives 90 degrees; results lie between -180
        // and 180.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /**
     * Adds sticker centred in the view and selects it.
     */
    public void addSticker(Sticker sticker) {
        // setTranslate drops any earlier transform; for a 1080 px wide view and a 200 px wide
        // sticker x becomes 440. Called before layout, the view size is 0 and the offsets go
        // negative.
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    /**
     * Fills points with the corners of sticker in view coordinates, clockwise from top left.
     */
    private void mapCorners(Sticker sticker) {
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        points[0] = 0; points[1] = 0; points[2] = w; points[3] = 0;
        points[4] = w; points[5] = h; points[6] = 0; points[7] = h;
        sticker.matrix.mapPoints(points);
    }

    /**
     * Topmost sticker whose bounding box holds (x, y), or null.
     */
    private Sticker findSticker(float x, float y) {
        // Walks from the end of the list, which onDraw paints last, so the sticker on top wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            mapCorners(stickers.get(i));
            PointRectUtils.computeBounds(bounds, points);
            if (bounds.contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && editable && !locked) {
            mapCorners(currentSticker);
            for (int i = 0; i < 8; i += 2) {
                // The modulo wraps the last edge from the bottom-left corner back to the top-left,
                // closing the outline.
                canvas.drawLine(points[i], points[i + 1], points[(i + 2) % 8], points[(i + 3) % 8], borderPaint);
            }
            // points[4], points[5] is the mapped lower right corner, where the down handler also
            // looks for the handle.
            canvas.drawCircle(points[4], points[5], iconRadius, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // Returning false declines the gesture, so touches reach what lies underneath.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                mode = NONE;
                if (currentSticker != null && editable) {
                    mapCorners(currentSticker);
                    // The handle is tested before the hit test, so it still works where another
                    // sticker overlaps it.
                    if (calculateDistance(points[4], points[5], x, y) <= 2 * iconRadius) {
                        mode = ICON;
                        // The midpoint of opposite corners is the sticker's centre under any
                        // rotation or scale.
                        midPoint.set((points[0] + points[4]) / 2, (points[1] + points[5]) / 2);
                        oldDistance = calculateDistance(midPoint.x, midPoint.y, x, y);
                        oldRotation = calculateRotation(midPoint.x, midPoint.y, x, y);
                    }
                }
                if (mode == NONE) {
                    currentSticker = findSticker(x, y);
                    mode = currentSticker != null ? DRAG : NONE;
                }
                invalidate();
                // With nothing hit the selection is now null, the redraw drops its outline, and
                // false stops further events of this gesture.
                if (mode == NONE) {
                    return false;
                }
                // Snapshot for the moves: each move offsets this matrix by the total distance from
                // the down point, e.g. down at (100, 100) and a move to (130, 90) gives +30, -10,
                // so offsets never accumulate.
                downMatrix.set(currentSticker.matrix);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG && currentSticker != null) {
                    moveMatrix.set(downMatrix);
                    moveMatrix.postTranslate(x - downX, y - downY);
                    currentSticker.setMatrix(moveMatrix);
                } else if (mode == ICON) {
                    iconEvent.onActionMove(this, event);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == ICON) {
                    iconEvent.onActionUp(this, event);
                }
                mode = NONE;
                invalidate();
                return true;
            // ACTION_CANCEL and pointer events land here and leave mode unchanged until the next
            // down.
            default:
                return true;
        }
    }
}
