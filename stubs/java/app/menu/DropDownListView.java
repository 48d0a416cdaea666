package app.menu;

import android.content.Context;
import android.widget.ListView;

/**
 * Stand-in for appcompat's DropDownListView (package-private there): the list a
 * popup shows.
 */
public class DropDownListView extends ListView {
    public DropDownListView(Context context) {
        super(context);
    }
}
