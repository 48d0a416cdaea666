package k;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.DrawableUtils;

/**
 * Stand-in for appcompat's DrawableUtils (shrunk to k.n0_2). a works around drawable faults of
 * API 21 and older platforms, below this app's platform, so it has nothing to do; b reads a
 * tintMode attribute value, handing on to DrawableUtils.parseTintMode.
 */
public final class n0_2 {
    private n0_2() {
    }

    public static void a(Drawable drawable) {
    }

    public static PorterDuff.Mode b(int value, PorterDuff.Mode defaultMode) {
        return DrawableUtils.parseTintMode(value, defaultMode);
    }
}
