package imagerequest;

import android.content.Context;

/** Stand-in for the image-loading library (renamed packages): starts a load request. */
public final class ImageRequests {

    private ImageRequests() {
    }

    public static ImageRequestBuilder getInstance(Context context) {
        return new ImageRequestBuilder(context);
    }

    public static ImageRequestBuilder from(Context context) {
        return new ImageRequestBuilder(context);
    }
}
