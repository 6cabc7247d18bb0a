package android.support.v4.content;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for the Android support library (v4) ContextCompat under its short name: a(context,
 * permission) tells whether this process holds the permission.
 */
public final class a_2 {

    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
