package rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the android-rate library: "rate now" opens the app's store page (the market app if
 * one handles it, else the web page) and stops later prompts.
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
        String id = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + id));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No store and no browser: nothing to open.
        }
        RatePreferences.getEditor(context).putBoolean(RatePreferences.AGREE_SHOW_DIALOG, false).apply();
        if (callback != null) {
            callback.onClickButton(which);
        }
    }
}
