package k;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

/**
 * Stand-in for appcompat's drawable tinting (ResourceManagerInternal.tintDrawable, shrunk to
 * k.t_2.e): colours the drawable with the tint for the view's state, or clears it when no tint is
 * set.
 */
public final class t_2 {
    private t_2() {
    }

    public static void e(Drawable drawable, V0_2 tint, int[] state) {
        if (!tint.d && !tint.c) {
            drawable.clearColorFilter();
            return;
        }
        ColorStateList list = tint.d ? tint.a : null;
        PorterDuff.Mode mode = tint.c ? tint.b : PorterDuff.Mode.SRC_IN;
        if (list == null || mode == null) {
            drawable.setColorFilter(null);
        } else {
            drawable.setColorFilter(ResourceManagerInternal.getPorterDuffColorFilter(list.getColorForState(state, 0), mode));
        }
    }
}
