package rate;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the android-rate library: "no, thanks" stops later prompts.
 */
public class RateNegativeListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final RateCallback callback;

    public RateNegativeListener(Context context, RateCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RatePreferences.getEditor(context).putBoolean(RatePreferences.AGREE_SHOW_DIALOG, false).apply();
        if (callback != null) {
            callback.onClickButton(which);
        }
    }
}
