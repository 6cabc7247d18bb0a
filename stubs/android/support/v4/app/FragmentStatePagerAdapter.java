package android.support.v4.app;

/**
 * Stand-in for the Android support library (v4) FragmentStatePagerAdapter: pages are shown as
 * FragmentPagerAdapter shows them, getItem(i) being asked each time page i is shown.
 */
public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapter {

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
