package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Android support library (v4) ContextCompat: c(context, id) is the colour with
 * that id, getDrawable the drawable.
 */
public final class ContextCompat {

    public static int c(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
