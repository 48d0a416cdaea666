package app.menu;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for appcompat's MenuAdapter: the menu's visible items as rows of the
 * given layout; c is "show icons".
 */
public class MenuAdapter extends BaseAdapter {
    public final MenuBuilder a;
    public final LayoutInflater b;
    public boolean c;
    public final boolean overflowOnly;
    public final int itemLayout;

    public MenuAdapter(MenuBuilder menu, LayoutInflater inflater, boolean overflowOnly, int itemLayout) {
        this.a = menu;
        this.b = inflater;
        this.overflowOnly = overflowOnly;
        this.itemLayout = itemLayout;
    }

    /**
     * Ignores overflowOnly; appcompat then lists only the menu's non-action items.
     */
    private ArrayList<MenuItem> visibleItems() {
        ArrayList<MenuItem> visible = new ArrayList<>();
        for (MenuItem item : a.items) {
            if (item.isVisible()) {
                visible.add(item);
            }
        }
        return visible;
    }

    @Override
    public int getCount() {
        return visibleItems().size();
    }

    @Override
    public MenuItem getItem(int position) {
        return visibleItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : b.inflate(itemLayout, parent, false);
        TextView title = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(android.R.id.title);
        if (title != null) {
            // Only the title is bound; appcompat binds the whole item, icon and check state
            // included.
            title.setText(getItem(position).getTitle());
        }
        return row;
    }
}
