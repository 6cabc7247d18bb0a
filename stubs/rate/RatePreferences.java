/*
 * Returns an editor for the private SharedPreferences file named by FILE.
 */
package rate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the android-rate library: its preferences file.
 */
public final class RatePreferences {
    static final String FILE = "android_rate_pref_file";

    private RatePreferences() {
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
    }
}
