package imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Stand-in for the image-loading library (renamed packages): the loader's configuration; its
 * default options are Universal Image Loader's.
 */
public final class ImageLoaderConfig {

    final DisplayImageOptions defaultDisplayImageOptions;

    ImageLoaderConfig(DisplayImageOptions defaultDisplayImageOptions) {
        this.defaultDisplayImageOptions = defaultDisplayImageOptions;
    }

    public static final class Builder {

        public DisplayImageOptions defaultDisplayImageOptions;

        public Builder(Context context) {
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(defaultDisplayImageOptions);
        }
    }
}
