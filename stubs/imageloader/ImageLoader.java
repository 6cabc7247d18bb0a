package imageloader;

import android.content.Context;

/**
 * Stand-in for the image-loading library (renamed packages): the shared loader, which keeps the
 * configuration it is given, and the two entry points of a load request.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private ImageLoaderConfig configuration;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void init(ImageLoaderConfig configuration) {
        this.configuration = configuration;
    }

    public static ImageRequestBuilder from(Context context) {
        return new ImageRequestBuilder(context);
    }

    public static ImageRequestBuilder with(Context context) {
        return new ImageRequestBuilder(context);
    }
}
