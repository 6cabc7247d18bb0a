package cg;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Stand-in for the Universal Image Loader library (obfuscated ImageScaleType): its constants by
 * position.
 */
public final class d_2 {

    /** The second constant: NONE_SAFE. */
    public static final ImageScaleType b = ImageScaleType.NONE_SAFE;

    private d_2() {
    }
}
