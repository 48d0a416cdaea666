package garmetia;

import android.os.Build;

/**
 * Stand-in for the holder of the API level that ApiLevelFactory reads; it holds the level the app
 * runs on.
 */
public final class ApiLevelHolder {
    public static Integer apiLevel = Build.VERSION.SDK_INT;

    private ApiLevelHolder() {
    }
}
