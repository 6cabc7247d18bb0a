package imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Stand-in for the image-loading library (renamed packages): display options. The loads decode each
 * image afresh, so the options are only held.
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
        public imagedisplay.ImageDisplayer displayer = new imagedisplay.ThumbnailDisplayer();
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public Builder setBitmapConfig(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
