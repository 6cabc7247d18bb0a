package aj;

import android.content.Context;

import java.io.File;

/** Stand-in for the Glide library (obfuscated RequestManager): starts a load request. */
public final class j_2 {

    private final Context context;

    j_2(Context context) {
        this.context = context;
    }

    /** load(File) */
    public i_2 a(File file) {
        i_2 request = new i_2(context);
        request.load(file);
        return request;
    }

    /** load(String) */
    public i_2 a(String model) {
        return new i_2(context).a(model);
    }

    /** asBitmap(): every request here gives a bitmap. */
    public i_2 e() {
        return new i_2(context);
    }
}
