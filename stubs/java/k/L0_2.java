package k;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for appcompat's MenuPopupWindow (shrunk to k.L0_2): the list popup a menu is shown in.
 */
public class L0_2 extends G0_2 {
    public L0_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
