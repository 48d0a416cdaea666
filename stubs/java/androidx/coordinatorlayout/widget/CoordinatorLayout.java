package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for coordinatorlayout's CoordinatorLayout (not a dependency here): a plain frame that
 * holds an app bar and its scrolling sibling.
 */
public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
