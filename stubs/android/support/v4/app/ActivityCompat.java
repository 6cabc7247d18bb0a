package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the Android support library (v4) ActivityCompat: requestPermissions asks the
 * platform for the permissions.
 */
public final class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
