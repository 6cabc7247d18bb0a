package rate;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the android-rate library: "no, thanks" tells the callback; the dialog closes.
 */
public class RateNegativeListener implements DialogInterface.OnClickListener {
    private final RateCallback callback;

    public RateNegativeListener(Context context, RateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onClickButton(which);
        }
    }
}
