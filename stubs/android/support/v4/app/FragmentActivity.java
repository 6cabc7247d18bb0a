package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the Android support library (v4) FragmentActivity: an activity whose support
 * fragment manager is its platform one.
 */
public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
