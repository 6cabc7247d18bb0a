package imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Stand-in for the image-loading library (renamed packages): display options. The loads decode each
 * image afresh, so the options are only held.
 */
public final class DisplayImageOptions {

    private DisplayImageOptions() {
    }

    public static final class ImageOptionsBuilder {

        public int placeholderRes;
        public boolean cacheInMemory;
        public boolean cacheOnDisk;
        public ImageScaleType imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
        public int delayBeforeLoading;
        public imagedisplay.ImageDisplayer displayer = new imagedisplay.ImageDisplayer();
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public ImageOptionsBuilder applyDefaults() {
            return this;
        }

        public ImageOptionsBuilder bitmapConfig(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
            return this;
        }

        public ImageOptionsBuilder build() {
            return this;
        }
    }
}
