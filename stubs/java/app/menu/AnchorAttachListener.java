package app.menu;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the attach listener of appcompat's StandardMenuPopup: when the
 * anchor leaves the window its layout listener is taken off.
 */
public final class AnchorAttachListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final StandardMenuPopup popup;

    public AnchorAttachListener(int kind, StandardMenuPopup popup) {
        this.kind = kind;
        this.popup = popup;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        ViewTreeObserver observer = popup.o;
        if (observer != null) {
            if (!observer.isAlive()) {
                popup.o = view.getViewTreeObserver();
            }
            popup.o.removeGlobalOnLayoutListener(popup.i);
        }
        view.removeOnAttachStateChangeListener(this);
    }
}
