package android.support.v4.app;

import android.view.ViewGroup;

/**
 * Stand-in for the Android support library (v4) FragmentPagerAdapter: a(i) is page i's fragment,
 * b(i) its title and c() the page count. The pager shows one page at a time through
 * instantiateItem, which puts that page's fragment into the pager with the fragment manager.
 */
public abstract class n_2 {

    private final FragmentManager fragmentManager;

    public n_2(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment a(int position);

    public CharSequence b(int position) {
        return null;
    }

    public abstract int c();

    /** Replaces the container's shown fragment with page position's. */
    public void instantiateItem(ViewGroup container, int position) {
        fragmentManager.platform.beginTransaction().replace(container.getId(), a(position)).commitNowAllowingStateLoss();
    }
}
