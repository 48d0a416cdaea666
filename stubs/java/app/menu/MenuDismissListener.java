package app.menu;

import android.widget.PopupWindow;

/**
 * Stand-in for the dismiss listener appcompat's menu popups hand on from one popup to the next
 *.
 */
public interface MenuDismissListener extends PopupWindow.OnDismissListener {
}
