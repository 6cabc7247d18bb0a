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

    /** Builds a platform alert dialog of what the set calls give; create() makes it. */
    public static class Builder {

        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setIcon(int iconId) {
            builder.setIcon(iconId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public android.app.AlertDialog create() {
            return builder.create();
        }
    }
}
