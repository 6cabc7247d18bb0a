package imageloader;

import android.content.Context;

/**
 * Stand-in for the image-loading library (renamed packages): the shared loader and the two entry
 * points of a load request.
 */
public class ImageLoader {

    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** Each request decodes its image afresh, so there is nothing to set up. */
    public void init(ImageLoaderConfig configuration) {
    }

    public static ImageRequestBuilder from(Context context) {
        return new ImageRequestBuilder(context);
    }

    public static ImageRequestBuilder with(Context context) {
        return new ImageRequestBuilder(context);
    }
}
