package j;

import android.widget.PopupWindow;

/**
 * Stand-in for the dismiss listener appcompat's menu popups hand on from one popup to the next
 * (shrunk to j.v_2).
 */
public interface v_2 extends PopupWindow.OnDismissListener {
}
