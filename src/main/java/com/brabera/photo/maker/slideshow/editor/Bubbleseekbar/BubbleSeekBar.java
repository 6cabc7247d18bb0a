/*
 * Draws a five-step slider and turns touches into a clamped step, telling a listener about each
 * change. Progress is held as 0..MAX, while the bubble shows progress + 1. left() and trackWidth()
 * map between pixels and steps for both drawing and touch, so padding and the 12 dp end margins
 * affect both in the same way.
 */
package com.brabera.photo.maker.slideshow.editor.Bubbleseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar over the whole values 0..4 with the value shown in a bubble above the thumb. Dragging
 * reports each new value; lifting the finger, or setProgress, reports the end of a change.
 */
public class BubbleSeekBar extends View {
    /**
     * Gives five steps, 0 to 4, which the bubble shows as 1 to 5.
     */
    private static final int MAX = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int progress;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(int value) {
        // Out-of-range values are clamped, so 7 becomes 4 and -2 becomes 0. Both callbacks fire
        // even when the value is unchanged.
        progress = Math.max(0, Math.min(MAX, value));
        if (listener != null) {
            listener.onProgressChanged(progress);
            listener.onProgressFinished();
        }
        invalidate();
    }

    private float left() {
        return getPaddingLeft() + 12 * density;
    }

    private float trackWidth() {
        return getWidth() - getPaddingRight() - 12 * density - left();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (48 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 0.7f;
        // For example, with trackWidth 400 and progress 2, the thumb is drawn at left() + 200.
        float x = left() + trackWidth() * progress / MAX;
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left(), y, left() + trackWidth(), y, paint);
        paint.setColor(0xFFFE6A45);
        canvas.drawLine(left(), y, x, y, paint);
        canvas.drawCircle(x, y, 7 * density, paint);
        // The bubble circle sits 22 dp above the track, and the label is drawn 18 dp above it.
        canvas.drawCircle(x, y - 22 * density, 10 * density, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(String.valueOf(progress + 1), x, y - 18 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed. It also avoids dividing by a zero width
        // below.
        if (!isEnabled() || trackWidth() <= 0) {
            return false;
        }
        // Rounds to the nearest step. For example, a touch 130 px past left() on a 400 px track
        // gives 1.3, which becomes step 1.
        int value = Math.round((event.getX() - left()) * MAX / trackWidth());
        value = Math.max(0, Math.min(MAX, value));
        if (value != progress) {
            progress = value;
            if (listener != null) {
                listener.onProgressChanged(progress);
            }
            invalidate();
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Keeps a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
            listener.onProgressFinished();
        }
        return true;
    }

    /**
     * Told of each new value while dragging, and once when the change is done.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);

        void onProgressFinished();
    }
}
