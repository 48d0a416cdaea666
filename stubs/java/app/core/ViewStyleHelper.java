package app.core;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Stand-in for androidx core's view offset helpers; hands on to ViewCompat.
 */
public final class ViewStyleHelper {
    private ViewStyleHelper() {
    }

    public static void offsetTopAndBottom(View view, int offset) {
        ViewCompat.offsetTopAndBottom(view, offset);
    }

    public static void offsetLeftAndRight(View view, int offset) {
        ViewCompat.offsetLeftAndRight(view, offset);
    }
}
