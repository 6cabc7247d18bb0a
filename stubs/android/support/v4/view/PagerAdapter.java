package android.support.v4.view;

import android.view.ViewGroup;

/**
 * Stand-in for the Android support library (v4) PagerAdapter: getCount pages, each with a title
 * from getPageTitle; instantiateItem shows page position in the pager.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Shows page position in the container (the pager). */
    public abstract void instantiateItem(ViewGroup container, int position);
}
