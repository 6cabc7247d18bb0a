package cf;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * Stand-in for the Universal Image Loader library (obfuscated ImageLoaderConfiguration): the memory
 * cache n, the disk cache o (Universal Image Loader's, in its usual cache folder) and the default
 * options.
 */
public final class e_2 {

    public final ce.c_2 n;
    public final DiskCache o;
    final DisplayImageOptions defaultDisplayImageOptions;

    e_2(ce.c_2 n, DiskCache o, DisplayImageOptions defaultDisplayImageOptions) {
        this.n = n;
        this.o = o;
        this.defaultDisplayImageOptions = defaultDisplayImageOptions;
    }

    /** Universal Image Loader's unlimited disk cache, with a() = clear(). */
    public static final class DiskCache extends UnlimitedDiskCache {

        DiskCache(File cacheDir) {
            super(cacheDir);
        }

        public void a() {
            clear();
        }
    }

    /** The configuration builder. */
    public static final class a_2 {

        private final Context context;
        /** memoryCacheSize */
        public int b;
        /** memoryCache */
        public ce.c_2 c;
        /** defaultDisplayImageOptions */
        public DisplayImageOptions d;

        public a_2(Context context) {
            this.context = context;
        }

        /** build() */
        public e_2 a() {
            return new e_2(c != null ? c : new ce.c_2(),
                    new DiskCache(StorageUtils.getIndividualCacheDirectory(context)), d);
        }
    }
}
