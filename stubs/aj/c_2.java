package aj;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Glide library (obfuscated Glide): the request manager for a screen or context.
 */
public final class c_2 {

    private c_2() {
    }

    /** with(Activity) */
    public static j_2 a(Activity activity) {
        return new j_2(activity);
    }

    /** with(Context) */
    public static j_2 b(Context context) {
        return new j_2(context);
    }
}
