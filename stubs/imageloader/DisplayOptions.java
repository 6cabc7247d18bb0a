package imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * Stand-in for the image-loading library (renamed packages): display options, built as Universal
 * Image Loader's.
 */
public final class DisplayOptions {

    private DisplayOptions() {
    }

    public static final class Builder {

        public int placeholderRes;
        public boolean cacheInMemory;
        public boolean cacheOnDisk;
        public ImageScaleType scaleMode = ImageScaleType.IN_SAMPLE_POWER_OF_2;
        public int loadDelay;
        public BitmapDisplayer displayer = new imagedisplay.ThumbnailDisplayer();
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public Builder setBitmapConfig(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
            return this;
        }

        public com.nostra13.universalimageloader.core.DisplayImageOptions build() {
            return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .showImageOnLoading(placeholderRes).cacheInMemory(cacheInMemory)
                    .cacheOnDisk(cacheOnDisk).imageScaleType(scaleMode).bitmapConfig(bitmapConfig)
                    .delayBeforeLoading(loadDelay).displayer(displayer).build();
        }
    }
}
