package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the Android support library (v7) AlertDialog: its Builder builds a platform alert
 * dialog.
 */
public final class AlertDialog {

    private AlertDialog() {
    }

    /**
     * a(title), b(message), a(text, listener) the positive button, c() creates the dialog. The
     * argument-less a() and b() are taken as the alert icon and not cancelable, as the ffmpeg
     * wrapper's sample "device not supported" dialog, which this chain matches call for call, sets.
     */
    public static class Builder {

        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder a() {
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            return this;
        }

        public Builder a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder b() {
            builder.setCancelable(false);
            return this;
        }

        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public android.app.AlertDialog c() {
            return builder.create();
        }
    }
}
