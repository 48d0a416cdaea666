package k;

import android.content.Context;
import android.widget.ListView;

/**
 * Stand-in for appcompat's DropDownListView (package-private there; shrunk to k.t0_2): the list a
 * popup shows.
 */
public class t0_2 extends ListView {
    public t0_2(Context context) {
        super(context);
    }
}
