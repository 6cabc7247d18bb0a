package imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * Stand-in for the image-loading library (renamed packages): display options, built as Universal
 * Image Loader's.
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
        public BitmapDisplayer displayer = new imagedisplay.ImageDisplayer();
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public ImageOptionsBuilder applyDefaults() {
            return this;
        }

        public ImageOptionsBuilder bitmapConfig(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
            return this;
        }

        public com.nostra13.universalimageloader.core.DisplayImageOptions build() {
            return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .showImageOnLoading(placeholderRes).cacheInMemory(cacheInMemory)
                    .cacheOnDisk(cacheOnDisk).imageScaleType(imageScaleType)
                    .bitmapConfig(bitmapConfig).delayBeforeLoading(delayBeforeLoading)
                    .displayer(displayer).build();
        }
    }
}
