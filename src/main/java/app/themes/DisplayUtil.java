package app.themes;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen measures in pixels, read from the activity's default display.
 */
public final class DisplayUtil {

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
