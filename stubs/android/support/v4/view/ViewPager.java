package android.support.v4.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Stand-in for the Android support library (v4) ViewPager: shows its adapter's current page (a
 * fragment put in through the fragment manager), turns pages on a horizontal swipe, and tells
 * the listeners added with addOnPageChangeListener the page selected and a new adapter.
 */
public class ViewPager extends FrameLayout {

    private final ArrayList<TabLayout.TabLayoutOnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private int current;
    private float downX;
    private float downY;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        // A null adapter throws at getCount below, while the library accepts null to clear the
        // pager.
        this.adapter = adapter;
        current = 0;
        if (adapter.getCount() > 0) {
            adapter.instantiateItem(this, 0);
        }
        for (TabLayout.TabLayoutOnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onAdapterChanged(this);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current) {
            return;
        }
        current = item;
        adapter.instantiateItem(this, item);
        for (TabLayout.TabLayoutOnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop && dx > 2 * Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - downX) > getWidth() / 5f) {
            setCurrentItem(current + (ev.getX() < downX ? 1 : -1));
        }
        return true;
    }
}
