package android.support.v4.app;

/**
 * Stand-in for the Android support library (v4) FragmentStatePagerAdapter: pages come from
 * getItem (asked each time a page is shown) and getCount.
 */
public abstract class p_2 extends n_2 {

    public p_2(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    @Override
    public final Fragment a(int position) {
        return getItem(position);
    }

    @Override
    public final int c() {
        return getCount();
    }
}
