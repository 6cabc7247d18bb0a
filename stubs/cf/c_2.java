package cf;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Stand-in for the Universal Image Loader library (obfuscated DisplayImageOptions): its builder
 * a_2, with the builder's fields under their obfuscated letters. The loads decode each image
 * afresh, so the options are only held.
 */
public final class c_2 {

    private c_2() {
    }

    public static final class a_2 {

        /** imageResForEmptyUri */
        public int b;
        /** resetViewBeforeLoading */
        public boolean g;
        /** cacheInMemory */
        public boolean h;
        /** cacheOnDisk */
        public boolean i;
        /** imageScaleType */
        public ImageScaleType j = ImageScaleType.IN_SAMPLE_POWER_OF_2;
        /** delayBeforeLoading */
        public int l;
        /** displayer */
        public cj.b_2 q = new cj.b_2();
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public a_2 a() {
            return this;
        }

        /** bitmapConfig(config) */
        public a_2 a(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
            return this;
        }

        /** build() */
        public a_2 b() {
            return this;
        }
    }
}
