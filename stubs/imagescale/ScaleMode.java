package imagescale;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/** Stand-in for the image-loading library (renamed packages): a scale type for thumbnails. */
public final class ScaleMode {

    /** Subsampled by a whole number down to about the target size. */
    public static final ImageScaleType FOR_THUMBNAILS = ImageScaleType.IN_SAMPLE_INT;

    private ScaleMode() {
    }
}
