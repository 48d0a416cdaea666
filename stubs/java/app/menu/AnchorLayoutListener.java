package app.menu;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the layout listener of appcompat's StandardMenuPopup: after each
 * layout a showing popup follows its anchor, or closes once the anchor is gone.
 */
public final class AnchorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final StandardMenuPopup popup;

    public AnchorLayoutListener(int kind, StandardMenuPopup popup) {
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
