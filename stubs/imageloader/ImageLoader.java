package imageloader;

/** Stand-in for the image-loading library (renamed packages): the shared loader. */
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
}
