package collection;

import android.util.LruCache;

/**
 * Stand-in for androidx collection's LruCache: hands on to the platform LruCache, keeping at most
 * maxSize entries.
 */
public class BoundedCache extends LruCache<Object, Object> {
    public BoundedCache(int maxSize) {
        super(maxSize);
    }
}
