package rate;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the android-rate library: what the rate dialog shows. A text left null is read from
 * its string resource.
 */
public class RateConfig {
    public boolean showNeutralButton = true;
    public boolean showNegativeButton = true;
    public boolean showTitle = true;
    public boolean cancelable = false;
    public WeakReference<RateCallback> listener;
    public String title, message, positiveText, neutralText, negativeText;
    public int titleResId = R.string.rate_dialog_title;
    public int messageResId = R.string.rate_dialog_message;
    public int positiveTextResId = R.string.rate_dialog_ok;
    public int neutralTextResId = R.string.rate_dialog_cancel;
    public int negativeTextResId = R.string.rate_dialog_no;
    public View view;
}
