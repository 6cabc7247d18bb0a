package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

/**
 * Stand-in for the Android support library (v4) FragmentPagerAdapter: getItem(i) is page i's
 * fragment. The pager shows one page at a time through instantiateItem, which puts that page's
 * fragment into the pager with the fragment manager.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    /** Replaces the container's shown fragment with page position's. */
    @Override
    public void instantiateItem(ViewGroup container, int position) {
        fragmentManager.platform.beginTransaction().replace(container.getId(), getItem(position)).commitNowAllowingStateLoss();
    }
}
