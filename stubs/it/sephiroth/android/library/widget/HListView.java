package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Stand-in for the HListView library: a horizontal list. It lays its adapter's item views out in
 * one row, scrolls them sideways by dragging, rebuilds them when the adapter's data change, and
 * reports a tap on an item (whose view has no click listener of its own) to the item click
 * listener with its position.
 */
public class HListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };
    private final int touchSlop;
    private float lastX;
    private boolean dragging;

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollTo(0, 0);
        fill();
    }

    @Override
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public View getSelectedView() {
        // Always null in this stub, while the library's list gives the view of the selected item.
        return null;
    }

    /**
     * Ignored in this stub, while the library's list selects the item at the given position and
     * scrolls to it.
     */
    @Override
    public void setSelection(int position) {
    }

    /** Makes one child per adapter item. */
    private void fill() {
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            // Every item is built at once with no view to reuse, unlike the library, which makes
            // only the visible items and recycles the ones scrolled away.
            final View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
            if (!child.hasOnClickListeners()) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        performItemClick(child, position, adapter.getItemId(position));
                    }
                });
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            child.measure(params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        scrollTo(Math.min(getScrollX(), maxScroll()), 0);
    }

    private int maxScroll() {
        int count = getChildCount();
        int end = count == 0 ? 0 : getChildAt(count - 1).getRight() + getPaddingRight();
        return Math.max(0, end - getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - lastX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int x = getScrollX() + Math.round(lastX - event.getX());
                scrollTo(Math.max(0, Math.min(x, maxScroll())), 0);
                lastX = event.getX();
                return true;
            // Lifting the finger stops the scroll where it is in this stub, while the library's
            // list keeps flinging at the finger's speed.
            default:
                dragging = false;
                return true;
        }
    }
}
