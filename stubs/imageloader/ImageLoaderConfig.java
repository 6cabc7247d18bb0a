package imageloader;

import android.content.Context;

/**
 * Stand-in for the image-loading library (renamed packages): the loader's configuration, built from
 * default options that the loads do not need.
 */
public final class ImageLoaderConfig {

    private ImageLoaderConfig() {
    }

    public static final class Builder {

        public DisplayImageOptions.ImageOptionsBuilder defaultDisplayImageOptions;

        public Builder(Context context) {
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig();
        }
    }
}
