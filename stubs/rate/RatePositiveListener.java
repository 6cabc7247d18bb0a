package rate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the android-rate library: "rate now" opens the app's store page, at the address the
 * app's share text gives, and tells the callback.
 */
public class RatePositiveListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final RateCallback callback;

    public RatePositiveListener(RateConfig config, Context context, RateCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        if (callback != null) {
            callback.onClickButton(which);
        }
    }
}
