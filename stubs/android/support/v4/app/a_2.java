package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the Android support library (v4) ActivityCompat: a(activity, permissions) asks
 * for the permissions (the code reads no result, so the request code is fixed).
 */
public final class a_2 {

    public static void a(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 1);
    }
}
