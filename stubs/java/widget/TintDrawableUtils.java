package widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.TintInfo;

/**
 * Stand-in for appcompat's package-private tint helpers: the default tint mode, the drawable fix-up
 * of DrawableUtils and the drawable tinting of ResourceManagerInternal.
 */
public final class TintDrawableUtils {
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;

    private TintDrawableUtils() {
    }

    /**
     * Works around drawable faults of API 21 and older platforms, below this app's platform, so it
     * has nothing to do.
     */
    public static void fixDrawable(Drawable drawable) {
    }

    /**
     * Colours the drawable with the tint for the view's state, or clears it when no tint is set.
     */
    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
        if (!tint.mHasTintList && !tint.mHasTintMode) {
            drawable.clearColorFilter();
            return;
        }
        ColorStateList list = tint.mHasTintList ? tint.mTintList : null;
        PorterDuff.Mode mode = tint.mHasTintMode ? tint.mTintMode : DEFAULT_MODE;
        if (list == null || mode == null) {
            drawable.setColorFilter(null);
        } else {
            drawable.setColorFilter(ResourceManagerInternal.getPorterDuffColorFilter(list.getColorForState(state, 0), mode));
        }
    }
}
