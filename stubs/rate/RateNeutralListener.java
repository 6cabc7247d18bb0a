package rate;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the android-rate library: "remind me later" records when it was asked, so the
 * prompt comes again after the remind interval.
 */
public class RateNeutralListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final RateCallback callback;

    public RateNeutralListener(Context context, RateCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RatePreferences.getEditor(context).putLong(RatePreferences.REMIND_INTERVAL, System.currentTimeMillis()).apply();
        if (callback != null) {
            callback.onClickButton(which);
        }
    }
}
