package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for the Android design support library TabLayout: a row of tabs (text or a custom
 * view) with a line under the selected one; a tap selects a tab and tells the listeners. With
 * setupWithViewPager it takes its tabs from the pager's adapter (again whenever the pager gets a
 * new one) and follows the pager both ways.
 */
public class TabLayout extends HorizontalScrollView {

    public static final int GRAVITY_CENTER = 1;
    public static final int MODE_SCROLLABLE = 0;

    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> listeners = new ArrayList<>();
    private final LinearLayout strip;
    private final Paint indicator = new Paint();
    private int indicatorHeight;
    private int mode = 1;
    private int gravity = 0;
    private OnTabSelectedListener setListener;
    private Tab selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip, new ViewGroup.LayoutParams(-1, -1));
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
        TypedArray colors = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        indicator.setColor(colors.getColor(0, 0xFF00BCD4));
        colors.recycle();
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.view = new FrameLayout(getContext());
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        tab.view.setPadding(padding, 0, padding, 0);
        tab.view.setOnClickListener(v -> select(tab));
        tab.update();
        return tab;
    }

    /** Adds a tab at the end; the first tab added is selected. */
    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, tabParams());
        if (selected == null) {
            select(tab);
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(setListener);
        setListener = listener;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setTabGravity(int gravity) {
        this.gravity = gravity;
        relayoutTabs();
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        relayoutTabs();
    }

    public void setupWithViewPager(ViewPager pager) {
        // Each call here adds another pair of listeners, whereas the library first removes the
        // ones it added for an earlier pager.
        TabLayoutOnPageChangeListener follower = new TabLayoutOnPageChangeListener(this);
        follower.populates = true;
        pager.addOnPageChangeListener(follower);
        addOnTabSelectedListener(new ViewPagerOnTabSelectedListener(pager));
        if (pager.getAdapter() != null) {
            populate(pager);
        }
    }

    /** Tabs titled from the pager adapter's pages, the pager's page selected. */
    private void populate(ViewPager pager) {
        tabs.clear();
        strip.removeAllViews();
        selected = null;
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
        if (getTabAt(pager.getCurrentItem()) != null) {
            select(getTabAt(pager.getCurrentItem()));
        }
    }

    private void select(Tab tab) {
        // Picking the tab that is already selected does nothing in this stub, while the library
        // calls onTabReselected on each listener, a method this stub's listener interface lacks.
        if (tab == selected) {
            return;
        }
        Tab old = selected;
        selected = tab;
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (old != null) {
                listener.onTabUnselected(old);
            }
        }
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onTabSelected(tab);
        }
        invalidate();
        post(() -> smoothScrollTo(tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2, 0));
    }

    /** Fixed mode with fill gravity shares the width equally; otherwise tabs keep their width, centred. */
    private LinearLayout.LayoutParams tabParams() {
        boolean fill = mode == 1 && gravity == 0;
        return fill ? new LinearLayout.LayoutParams(0, -1, 1) : new LinearLayout.LayoutParams(-2, -1);
    }

    private void relayoutTabs() {
        strip.setGravity(Gravity.CENTER_HORIZONTAL);
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabParams());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected != null && indicatorHeight > 0) {
            // The line jumps to the new tab as soon as it is selected, whereas the library's
            // indicator also slides with the pager's scroll offset during a swipe.
            canvas.drawRect(strip.getLeft() + selected.view.getLeft(), getHeight() - indicatorHeight,
                    strip.getLeft() + selected.view.getRight(), getHeight(), indicator);
        }
    }

    /** One tab: its position, its text, or a view shown instead (setCustomView). */
    public static class Tab {
        private int position = -1;
        private CharSequence text;
        private View customView;
        private FrameLayout view;

        public int getPosition() {
            return position;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            update();
            return this;
        }

        public Tab setCustomView(View customView) {
            this.customView = customView;
            update();
            return this;
        }

        private void update() {
            view.removeAllViews();
            View content = customView;
            if (content == null) {
                TextView label = new TextView(view.getContext());
                label.setText(text);
                content = label;
            } else if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            view.addView(content, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        }
    }

    /** Told when a tab gets selected and when it loses the selection. */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);
    }

    /** Turns the pager to the selected tab's page. */
    public static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
        private final ViewPager pager;

        public ViewPagerOnTabSelectedListener(ViewPager pager) {
            this.pager = pager;
        }

        @Override
        public void onTabSelected(Tab tab) {
            pager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }
    }

    /** Selects the tab of the pager's page; after setupWithViewPager also retitles the tabs from a new adapter. */
    public static class TabLayoutOnPageChangeListener {
        private final TabLayout tabLayout;
        private boolean populates;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        public void onPageSelected(int position) {
            Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                tabLayout.select(tab);
            }
        }

        public void onAdapterChanged(ViewPager pager) {
            if (populates) {
                tabLayout.populate(pager);
            }
        }
    }
}
