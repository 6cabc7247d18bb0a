/*
 * Turns taps on RecyclerView items into position callbacks. Each intercepted event is fed to a
 * GestureDetector whose listener reports only single-tap-up. A confirmed tap on a child view
 * reports that child's adapter position. Events are never consumed, so scrolling and child touch
 * handling carry on as usual.
 */
package com.brabera.photo.maker.slideshow.editor.stickers_activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new TapGestureListener());
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

        // The detector returns true only on the up event that completes a single tap, so the
        // listener fires once per tap, for the child under the up event.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) when the view no
            // longer maps to an adapter item.
            listener.onItemClick(recyclerView.getChildAdapterPosition(childView));
        }
        // Returning false means RecyclerView never hands the gesture to onTouchEvent below.
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {}

    final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onSingleTapUp(MotionEvent motionEvent) {
            return true;
        }
    }
}
