package P;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

/**
 * Stand-in for androidx core's ImageViewCompat (shrunk to P.f); hands on to it: a/b read and
 * c/d set the image tint list and mode.
 */
public final class f {
    private f() {
    }

    public static ColorStateList a(ImageView view) {
        return ImageViewCompat.getImageTintList(view);
    }

    public static PorterDuff.Mode b(ImageView view) {
        return ImageViewCompat.getImageTintMode(view);
    }

    public static void c(ImageView view, ColorStateList tintList) {
        ImageViewCompat.setImageTintList(view, tintList);
    }

    public static void d(ImageView view, PorterDuff.Mode mode) {
        ImageViewCompat.setImageTintMode(view, mode);
    }
}
