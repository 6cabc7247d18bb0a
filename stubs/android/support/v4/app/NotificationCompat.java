package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the Android support library (v4) NotificationCompat: its Builder builds a platform
 * notification.
 */
public final class NotificationCompat {

    /** Keeps what the set calls give; build() makes the notification of them. */
    public static class Builder {

        private static final String CHANNEL = "progress";

        private final Context context;
        private final long when = System.currentTimeMillis();
        private CharSequence title;
        private CharSequence text;
        private int icon;
        private boolean autoCancel;
        private PendingIntent contentIntent;
        private int max;
        private int progress;
        private boolean indeterminate;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setSmallIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder setContentIntent(PendingIntent contentIntent) {
            this.contentIntent = contentIntent;
            return this;
        }

        public Builder setProgress(int max, int progress, boolean indeterminate) {
            this.max = max;
            this.progress = progress;
            this.indeterminate = indeterminate;
            return this;
        }

        public Notification build() {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                // On API 26 and up, every build registers a fixed low-importance channel and posts
                // into it, unlike the library's Builder, which creates no channel and leaves that
                // to the app.
                context.getSystemService(NotificationManager.class).createNotificationChannel(
                        new NotificationChannel(CHANNEL, "Progress", NotificationManager.IMPORTANCE_LOW));
                builder = new Notification.Builder(context, CHANNEL);
            } else {
                builder = new Notification.Builder(context);
            }
            return builder.setWhen(when).setSmallIcon(icon).setContentTitle(title).setContentText(text)
                    .setContentIntent(contentIntent).setProgress(max, progress, indeterminate)
                    .setAutoCancel(autoCancel).build();
        }
    }
}
