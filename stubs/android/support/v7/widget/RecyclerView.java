package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * Stand-in for the Android support library (v7) RecyclerView: shows one holder per adapter
 * position (no recycling) in a scrolling row, column or grid as its layout manager says, binds
 * them again when the adapter reports a change, and gives every touch to its item touch
 * listeners before its children see it.
 */
public class RecyclerView extends FrameLayout {

    private final ArrayList<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private LayoutManager layoutManager = new LinearLayoutManager();
    private Adapter adapter;
    private OnItemTouchListener intercepting;
    private String arranged;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        populate();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.views.remove(this);
        }
        this.adapter = adapter;
        holders.clear();
        arranged = null;
        if (adapter != null) {
            adapter.views.add(this);
        }
        populate();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    /**
     * Makes a holder for each new position and binds every position; lays the items out again when
     * their number or arrangement changed.
     */
    private void populate() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
        }
        while (holders.size() < count) {
            holders.add(adapter.onCreateViewHolder(this, 0));
        }
        for (int i = 0; i < count; i++) {
            adapter.onBindViewHolder(holders.get(i), i);
        }
        boolean horizontal = layoutManager.span == 0 && layoutManager.orientation == 0;
        String shape = count + " " + layoutManager.span + " " + horizontal;
        if (shape.equals(arranged)) {
            return;
        }
        arranged = shape;
        for (ViewHolder holder : holders) {
            if (holder.itemView.getParent() != null) {
                ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
            }
        }
        ViewGroup scroller = getChildCount() > 0 ? (ViewGroup) getChildAt(0) : null;
        if (scroller == null || (scroller instanceof HorizontalScrollView) != horizontal) {
            removeAllViews();
            scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
            LinearLayout content = new LinearLayout(getContext());
            scroller.addView(content, new ViewGroup.LayoutParams(horizontal ? -2 : -1, horizontal ? -1 : -2));
            addView(scroller, new FrameLayout.LayoutParams(-1, -1));
        }
        LinearLayout content = (LinearLayout) scroller.getChildAt(0);
        content.removeAllViews();
        content.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            View view = holders.get(i).itemView;
            ViewGroup.LayoutParams given = view.getLayoutParams();
            given = given instanceof Params ? ((Params) given).given : given;
            Params params = new Params(given, i);
            if (given instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) given;
                params.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
            if (layoutManager.span > 0) {
                if (i % layoutManager.span == 0) {
                    row = new LinearLayout(getContext());
                    row.setWeightSum(layoutManager.span);
                    content.addView(row, new LinearLayout.LayoutParams(-1, -2));
                }
                params.width = 0;
                params.weight = 1;
                row.addView(view, params);
            } else {
                content.addView(view, params);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            intercepting = null;
        }
        if (intercepting != null) {
            intercepting.onTouchEvent(this, ev);
            return true;
        }
        for (OnItemTouchListener listener : new ArrayList<>(touchListeners)) {
            if (listener.onInterceptTouchEvent(this, ev)) {
                intercepting = listener;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev) || !touchListeners.isEmpty();
    }

    /** The item view under (x, y) in this view's coordinates, or null. */
    public View findChildViewUnder(float x, float y) {
        for (int i = holders.size() - 1; i >= 0; i--) {
            View view = holders.get(i).itemView;
            float left = 0;
            float top = 0;
            for (View v = view; v != this && v != null; v = (View) v.getParent()) {
                View parent = (View) v.getParent();
                left += v.getLeft() - (parent == null ? 0 : parent.getScrollX());
                top += v.getTop() - (parent == null ? 0 : parent.getScrollY());
            }
            if (view.getParent() != null && x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight()) {
                return view;
            }
        }
        return null;
    }

    /** The adapter position of an item view, -1 for another view. */
    public int getChildAdapterPosition(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        return params instanceof Params ? ((Params) params).position : -1;
    }

    /** An item's place in the arrangement, keeping the adapter position and the item's own params. */
    private static final class Params extends LinearLayout.LayoutParams {
        final ViewGroup.LayoutParams given;
        final int position;

        Params(ViewGroup.LayoutParams given, int position) {
            super(given == null ? -2 : given.width, given == null ? -2 : given.height);
            this.given = given;
            this.position = position;
        }
    }

    /** Arranges the items; see LinearLayoutManager and GridLayoutManager. */
    public abstract static class LayoutManager {
        int orientation = 1;
        int span;
    }

    /**
     * Gives the items: getItemCount, a new holder from onCreateViewHolder (one view type, 0),
     * filled by onBindViewHolder; notifyDataSetChanged binds the views again.
     */
    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> views = new ArrayList<>();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(views)) {
                view.populate();
            }
        }
    }

    /** Holds an item's view. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * Sees each touch before the items: onInterceptTouchEvent true takes the rest of the gesture,
     * which goes to onTouchEvent.
     */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event);

        void onTouchEvent(RecyclerView view, MotionEvent event);
    }
}
