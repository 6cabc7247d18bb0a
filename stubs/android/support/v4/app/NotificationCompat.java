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

    /**
     * Title d, content intent f, and the icon and flags written straight into N, are fields the
     * code sets; a(text) sets the text, a(max, progress, indeterminate) the progress, b() builds.
     */
    public static class Builder {

        private static final String CHANNEL = "progress";

        public CharSequence d;
        public PendingIntent f;
        public final Notification N = new Notification();
        private final Context context;
        private CharSequence text;
        private int max;
        private int progress;
        private boolean indeterminate;

        public Builder(Context context, byte unused) {
            this.context = context;
            N.when = System.currentTimeMillis();
        }

        /** The text for the title, as it is. */
        public static CharSequence b(CharSequence text) {
            return text;
        }

        public Builder a(CharSequence text) {
            this.text = b(text);
            return this;
        }

        public Builder setProgress(int max, int progress, boolean indeterminate) {
            this.max = max;
            this.progress = progress;
            this.indeterminate = indeterminate;
            return this;
        }

        public Builder a(int max, int progress, boolean indeterminate) {
            return setProgress(max, progress, indeterminate);
        }

        public Notification b() {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                context.getSystemService(NotificationManager.class).createNotificationChannel(
                        new NotificationChannel(CHANNEL, "Progress", NotificationManager.IMPORTANCE_LOW));
                builder = new Notification.Builder(context, CHANNEL);
            } else {
                builder = new Notification.Builder(context);
            }
            Notification notification = builder.setWhen(N.when).setSmallIcon(N.icon).setContentTitle(d)
                    .setContentText(text).setContentIntent(f).setProgress(max, progress, indeterminate).build();
            notification.flags |= N.flags;
            return notification;
        }
    }
}
