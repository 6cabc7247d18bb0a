package aj;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the Glide library (obfuscated RequestBuilder): a load request under Glide's calls;
 * the load itself is imageloader's (decoded at once on the calling thread).
 */
public final class i_2 extends imageloader.ImageRequestBuilder {

    i_2(Context context) {
        super(context);
    }

    /** load(String) */
    public i_2 a(String model) {
        load(model);
        return this;
    }

    /** centerCrop() */
    public i_2 e() {
        centerCrop = true;
        return this;
    }

    /** dontAnimate(): shown at once, there is no animation. */
    public i_2 c() {
        return this;
    }

    /** into(ImageView) */
    public void a(ImageView view) {
        into(view);
    }
}
