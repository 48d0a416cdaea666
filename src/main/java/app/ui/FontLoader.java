/*
 * Loads a typeface for a font request, keeping results in a small LRU cache keyed by the caller's
 * string. loadTypeface answers from the cache first, otherwise fetches font entries through
 * FontProviderHelper, folds the fetch status and the per-font result codes into one code, and
 * builds and caches the typeface only when that code is 0. A single-thread executor, a lock and a
 * request map are also declared here as shared static state.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.TypefaceCompat;

public abstract class FontLoader {

    public static FontRequestCallback loadTypeface(final String cacheKey, Context context, FontQuery request, int style) {

        Typeface cachedTypeface = (Typeface) typefaceCache.get(cacheKey);
        if (cachedTypeface != null) {
            return new FontRequestCallback(cachedTypeface);
        }
        ComandaHolder fetcherResult;
        try {
            fetcherResult = FontProviderHelper.fetchFonts(context, request);
        } catch (PackageManager.NameNotFoundException e) {
            return new FontRequestCallback(-1);
        }

        // analisa a resposta
        int resultCode = 0;

        FontEntry[] fonts = (FontEntry[]) fetcherResult.host;
        // Fetch status 0 with no fonts gives 1, status 1 gives -2 and any other status -3; with
        // fonts, the first font with a nonzero code decides, a negative code becoming -3, so codes
        // [0, 3] give 3.
        if (fetcherResult.count == 0) {

            if (fonts == null || fonts.length == 0) {
                resultCode = 1;
            } else {
                resultCode = 0;

                for (FontEntry font : fonts) {
                    if (font.resultCode != 0) {
                        int returnCode = font.resultCode;
                        if (returnCode < 0) {
                            resultCode = -3;
                        } else {
                            resultCode = returnCode;
                        }
                        break;
                    }
                }
            }
        } else if (fetcherResult.count == 1) {
            resultCode = -2;
        } else {
            resultCode = -3;
        }

        if (resultCode != 0) {
            return new FontRequestCallback(resultCode);
        }

        // A null typeface is reported as -3 and not cached, so the next call with the same key
        // fetches again.
        Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, fonts, style);
        if (typeface == null) {
            return new FontRequestCallback(-3);
        }

        typefaceCache.put(cacheKey, typeface);
        return new FontRequestCallback(typeface);
    }

    /**
     * With LruCache's default entry size of 1, up to 16 typefaces are kept, dropping the least
     * recently used.
     */
    public static final LruCache<Object, Object> typefaceCache = new LruCache<>(16);

    /**
     * At most one worker thread, so queued tasks run one at a time in order; the unbounded deque
     * means the pool never grows past that thread.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            0 /* corePoolSize */, 1 /* maximumPoolSize */,
            10000 /* keepAliveTime */, TimeUnit.MILLISECONDS /* keepAliveTime units */,
            new LinkedBlockingDeque<Runnable>() /* workQueue */,
            new ComandaSyncTask()
    );

    static {
        // Lets the idle worker end after the 10-second keep-alive.
        executor.allowCoreThreadTimeOut(true);
    }

    public static final Object lock = new Object();

    public static final SimpleArrayMap<Object, Object> requestCache = new SimpleArrayMap<>();
}
