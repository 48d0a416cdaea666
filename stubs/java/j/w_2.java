package j;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for appcompat's MenuPopupHelper (shrunk to j.w_2): opens a menu in a popup at an
 * anchor e. h is the callback, g "show icons", j the dismiss listener, i the popup once made.
 */
public class w_2 {
    public final int defStyleAttr;
    public final Context context;
    public final m_2 menu;
    public final boolean overflowOnly;
    public View e;
    public x_2 h;
    public u_2 i;
    public boolean g;
    public v_2 j;

    public w_2(int defStyleAttr, Context context, View anchor, m_2 menu, boolean overflowOnly) {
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
            u_2 popup = new D_2(defStyleAttr, context, e, menu, overflowOnly);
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
