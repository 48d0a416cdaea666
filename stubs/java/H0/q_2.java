package H0;

import android.view.View;
import android.view.ViewTreeObserver;

import j.D_2;

/**
 * Stand-in for the attach listener of appcompat's StandardMenuPopup (shrunk to H0.q_2): when the
 * anchor leaves the window its layout listener is taken off.
 */
public final class q_2 implements View.OnAttachStateChangeListener {
    public final int kind;
    public final D_2 popup;

    public q_2(int kind, D_2 popup) {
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
