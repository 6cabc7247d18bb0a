package ce;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

/** Stand-in for the Universal Image Loader library (obfuscated WeakMemoryCache): b() = clear(). */
public class c_2 extends WeakMemoryCache {

    public void b() {
        clear();
    }
}
