package j;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the layout listener of appcompat's StandardMenuPopup (shrunk to j.d_2): after each
 * layout a showing popup follows its anchor, or closes once the anchor is gone.
 */
public final class d_2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final D_2 popup;

    public d_2(int kind, D_2 popup) {
        this.kind = kind;
        this.popup = popup;
    }

    @Override
    public void onGlobalLayout() {
        if (popup.b()) {
            View anchor = popup.m;
            if (anchor == null || !anchor.isShown()) {
                popup.dismiss();
            } else {
                popup.h.i();
            }
        }
    }
}
