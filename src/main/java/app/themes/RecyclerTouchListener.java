/*
 * Turns single taps on RecyclerView rows into callbacks that carry the tapped item's adapter
 * position, using a GestureDetector fed from the intercept hook.
 */
package app.themes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private ItemClickListener listener;

    public RecyclerTouchListener(Context context, ItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new TapGestureListener());
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Events over empty space never reach the detector, because the null check on child comes
        // first in the condition.
        View child = rv.findChildViewUnder(e.getX(), e.getY());

        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(rv.getChildAdapterPosition(child));
        }
        // Returning false never claims the gesture, so scrolling and the row's own views keep
        // receiving events.
        return false;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returning true makes gestureDetector.onTouchEvent report true on the up event of a
         * single tap, which triggers onItemClick.
         */
        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }
}
