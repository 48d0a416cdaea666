package app.menu;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for appcompat's MenuPopupHelper: opens a menu in a popup at an
 * anchor e. h is the callback, g "show icons", j the dismiss listener, i the popup once made.
 */
public class MenuPopupHelper {
    public final int defStyleAttr;
    public final Context context;
    public final MenuBuilder menu;
    public final boolean overflowOnly;
    public View e;
    public MenuPresenterCallback h;
    public MenuPopup i;
    public boolean g;
    public MenuDismissListener j;

    public MenuPopupHelper(int defStyleAttr, Context context, View anchor, MenuBuilder menu, boolean overflowOnly) {
        this.defStyleAttr = defStyleAttr;
        this.context = context;
        this.e = anchor;
        this.menu = menu;
        this.overflowOnly = overflowOnly;
    }

    /** Whether its popup is showing. */
    public boolean b() {
        return i != null && i.b();
    }

    /** Shows the popup, at the given offsets when useOffsets. */
    public void d(int x, int y, boolean useOffsets, boolean showTitle) {
        if (i == null) {
            MenuPopup popup = new StandardMenuPopup(defStyleAttr, context, e, menu, overflowOnly);
            popup.h(h);
            popup.o(g);
            popup.r(j);
            i = popup;
        }
        i.s(showTitle);
        if (useOffsets) {
            i.q(x);
            i.t(y);
        }
        i.i();
    }
}
