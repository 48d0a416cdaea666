package app.menu;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

/**
 * Stand-in for appcompat's MenuPopup: a menu shown in a popup list; a holds the
 * epicenter bounds. Picking a row closes the menu.
 */
public abstract class MenuPopup implements MenuPresenter, AdapterView.OnItemClickListener {
    public Rect a;

    /** Adds a menu. */
    public abstract void l(MenuBuilder menu);

    /** Sets the anchor view. */
    public abstract void n(View anchor);

    /** Sets "show icons". */
    public abstract void o(boolean forceShowIcon);

    /** Sets the drop-down gravity. */
    public abstract void p(int gravity);

    /** Sets the horizontal offset. */
    public abstract void q(int x);

    /** Sets the dismiss listener. */
    public abstract void r(PopupWindow.OnDismissListener listener);

    /** Sets "show the title as a header". */
    public abstract void s(boolean showTitle);

    /** Sets the vertical offset. */
    public abstract void t(int y);

    /** Whether it is showing. */
    public abstract boolean b();

    public abstract void dismiss();

    /** The list it shows. */
    public abstract DropDownListView e();

    /** Shows it. */
    public abstract void i();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListAdapter adapter = (ListAdapter) parent.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        ((MenuAdapter) adapter).a.c(true);
    }

    /** Width of the widest row, at most maxWidth. */
    public static int m(ListAdapter adapter, Context context, int maxWidth) {
        int widest = 0;
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        FrameLayout parent = new FrameLayout(context);
        View row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            row = adapter.getView(i, row, parent);
            row.measure(unspecified, unspecified);
            int width = row.getMeasuredWidth();
            if (width >= maxWidth) {
                return maxWidth;
            }
            widest = Math.max(widest, width);
        }
        return widest;
    }

    /** Whether rows keep room for icons: some visible item has one. */
    public static boolean u(MenuBuilder menu) {
        for (MenuItem item : menu.items) {
            if (item.isVisible() && item.getIcon() != null) {
                return true;
            }
        }
        return false;
    }
}
