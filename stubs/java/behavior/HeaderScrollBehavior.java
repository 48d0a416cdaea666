package behavior;

import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Stand-in for material's HeaderBehavior: moves a header view up and down; scroller runs a fling.
 */
public class HeaderScrollBehavior {
    public OverScroller scroller;
    public int offset;

    /** Moves the header to the given top offset; returns how far it moved, with the sign flipped. */
    public int setHeaderOffset(CoordinatorLayout parent, View header, int newOffset) {
        int delta = newOffset - offset;
        if (delta != 0) {
            ViewCompat.offsetTopAndBottom(header, delta);
            offset = newOffset;
        }
        return -delta;
    }
}
