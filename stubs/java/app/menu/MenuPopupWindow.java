package app.menu;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for appcompat's MenuPopupWindow: the list popup a menu is shown in.
 */
public class MenuPopupWindow extends ListPopupWindow {
    public MenuPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
