package cf;

import android.content.Context;

/**
 * Stand-in for the Universal Image Loader library (obfuscated ImageLoaderConfiguration): the memory
 * cache n it was given and the disk cache o. Each load decodes its file afresh, so nothing is
 * written to either.
 */
public final class e_2 {

    public final ce.c_2 n;
    public final DiskCache o = new DiskCache();

    e_2(ce.c_2 n) {
        this.n = n;
    }

    /** The disk cache: a() = clear(), and nothing is kept on disk. */
    public static final class DiskCache {

        public void a() {
        }
    }

    /** The configuration builder. */
    public static final class a_2 {

        /** memoryCacheSize */
        public int b;
        /** memoryCache */
        public ce.c_2 c;
        /** defaultDisplayImageOptions */
        public c_2.a_2 d;

        public a_2(Context context) {
        }

        /** build() */
        public e_2 a() {
            return new e_2(c);
        }
    }
}
