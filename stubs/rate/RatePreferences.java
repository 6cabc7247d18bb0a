package rate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the android-rate library: its preferences file and the keys the buttons record.
 */
public final class RatePreferences {
    static final String FILE = "android_rate_pref_file";
    /** false once the user has rated or declined: no later prompts. */
    static final String AGREE_SHOW_DIALOG = "android_rate_is_agree_show_dialog";
    /** When the user last asked to be reminded later. */
    static final String REMIND_INTERVAL = "android_rate_remind_interval";

    private RatePreferences() {
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
    }
}
