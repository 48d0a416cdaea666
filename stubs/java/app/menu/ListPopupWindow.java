package app.menu;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

/**
 * Stand-in for appcompat's ListPopupWindow: a list in the PopupWindow z under
 * the anchor o. p hears row clicks, y makes it modal, l is the gravity, x the epicenter, f the
 * horizontal offset, c the list once shown.
 */
public class ListPopupWindow {
    public final Context context;
    public final PopupWindow z;
    public AdapterView.OnItemClickListener p;
    public boolean y;
    public View o;
    public int l;
    public Rect x;
    public int f;
    public DropDownListView c;
    public int verticalOffset;
    public int contentWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    public ListAdapter adapter;

    public ListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        this.z = new PopupWindow(context, attrs, defStyleAttr);
    }

    /** Sets the content width. */
    public void r(int width) {
        contentWidth = width;
    }

    /** The vertical offset. */
    public int j() {
        return verticalOffset;
    }

    /** Sets the vertical offset. */
    public void l(int offset) {
        verticalOffset = offset;
    }

    /** Sets the adapter. */
    public void o(ListAdapter adapter) {
        this.adapter = adapter;
        if (c != null) {
            c.setAdapter(adapter);
        }
    }

    /** Shows the popup, or moves it when already showing. */
    public void i() {
        if (c == null) {
            c = new DropDownListView(context);
            c.setAdapter(adapter);
            c.setOnItemClickListener(p);
            c.setFocusable(true);
            c.setFocusableInTouchMode(true);
            z.setContentView(c);
        }
        z.setWidth(contentWidth);
        z.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        z.setOutsideTouchable(!y);
        z.setEpicenterBounds(x);
        if (z.isShowing()) {
            z.update(o, f, verticalOffset, contentWidth, -1);
        } else {
            z.showAsDropDown(o, f, verticalOffset, l);
        }
    }

    public void dismiss() {
        z.dismiss();
        z.setContentView(null);
        c = null;
    }
}
