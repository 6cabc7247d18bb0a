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
     * Builds the editor's "device not supported" dialog: a(title), b(message), a(text, listener)
     * the positive button, c() creates the dialog. The argument-less a() gives it the alert icon
     * and b() makes it not cancelable, so that its button is the only way out.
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
