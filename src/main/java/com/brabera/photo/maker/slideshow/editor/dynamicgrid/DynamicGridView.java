package com.brabera.photo.maker.slideshow.editor.dynamicgrid;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * GridView whose items can be dragged to a new place after startDrag: while the finger moves, the
 * dragged item is moved in the DynamicGridBaseAdapter to the cell under it; lifting the finger
 * ends the drag and calls the DropListener. Edit mode wobbles the cells.
 */
public class DynamicGridView extends GridView {
    public boolean editMode;
    public boolean editModeEnabled = true;
    public boolean animateInEditMode = true;
    private int dragPosition = INVALID_POSITION;
    private DropListener dropListener;
    private final ArrayList<ObjectAnimator> wobbles = new ArrayList<>();

    /**
     * Told about drags; the grid calls nothing on it.
     */
    public interface DragListener {
    }

    public interface DropListener {
        void onDrop();
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isAnimationSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public void setOnDragListener(DragListener listener) {
    }

    public void setOnDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void startDrag(int position) {
        dragPosition = position;
    }

    public void startEditAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            ObjectAnimator wobble = ObjectAnimator.ofFloat(getChildAt(i), View.ROTATION, -2f, 2f);
            wobble.setDuration(180);
            wobble.setRepeatMode(ValueAnimator.REVERSE);
            wobble.setRepeatCount(ValueAnimator.INFINITE);
            wobble.start();
            wobbles.add(wobble);
        }
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
        for (ObjectAnimator wobble : wobbles) {
            wobble.cancel();
            ((View) wobble.getTarget()).setRotation(0f);
        }
        wobbles.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                if (target != INVALID_POSITION && target != dragPosition) {
                    ((DynamicGridBaseAdapter) getAdapter()).reorderItems(dragPosition, target);
                    dragPosition = target;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                // Lets the list leave its own touch state before the drop is reported.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                if (dropListener != null) {
                    dropListener.onDrop();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
