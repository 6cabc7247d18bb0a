package android.support.v4.app;

/**
 * Stand-in for the Android support library (v4) FragmentManager: wraps the activity's platform
 * fragment manager, which the pager adapters use to show their pages.
 */
public class FragmentManager {

    final android.app.FragmentManager platform;

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }
}
