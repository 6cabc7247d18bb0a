package imagescale;

/**
 * Stand-in for the image-loading library (renamed packages): Universal Image Loader's scale types.
 */
public final class ImageScaleType {

    /** Universal Image Loader's default: subsampled by a power of 2. */
    public static final com.nostra13.universalimageloader.core.assist.ImageScaleType DEFAULT =
            com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2;

    private ImageScaleType() {
    }
}
