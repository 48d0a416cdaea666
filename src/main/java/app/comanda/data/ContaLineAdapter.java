/*
 * Builds each list row of DadosContaShow from two parallel arrays. The text at a position is split
 * at its first pipe into a label and a value. The id at the same position picks the row style and
 * becomes the row's tag. The superclass is given only lines, so ids must be at least as long as
 * lines.
 */
package app.comanda.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.alnerel.comanda1.DadosContaShow;
import br.com.alnerel.comanda1.R;

/**
 * Two-column adapter for {@code DadosContaShow} listing "left|right" rows.
 */
public final class ContaLineAdapter extends ArrayAdapter {
    public final DadosContaShow activity;
    public final String[] lines;
    public final int[] ids;
    public final int rowHeightPx = 56;
    public final int textSizeDp = 14;

    public ContaLineAdapter(DadosContaShow activity, String[] lines, int[] ids) {
        super(activity, R.layout.conta_linha, lines);
        this.activity = activity;
        this.lines = lines;
        this.ids = ids;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so the blue header
        // colour set below never carries over to a later plain row.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.conta_linha, parent, false);

        TextView label = row.findViewById(R.id.cpvT1);
        TextView value = row.findViewById(R.id.cpvT2);

        Typeface mono = Typeface.MONOSPACE;
        label.setTypeface(mono);
        value.setTypeface(mono);

        String full = lines[position];
        // Only the first pipe splits: "Total|12,50" gives label "Total" and value "12,50". Text
        // with no pipe fills only the label and leaves the value as inflated.
        int pipe = full.indexOf("|");
        if (pipe > -1) {
            label.setText(full.substring(0, pipe));
        } else {
            label.setText(full);
        }

        // a negative id marks a header row: taller, larger blue text
        if (ids[position] >= 0) {
            // Rows with a non-negative id get a minimum height of 56 * 2 + 8 = 120 px, 56 px text
            // views and 14 dip text.
            row.setMinimumHeight(rowHeightPx * 2 + 8);
            label.setHeight(rowHeightPx);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
            if (pipe > -1) {
                value.setHeight(rowHeightPx);
                value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
                value.setText(full.substring(pipe + 1));
            }
        } else {
            // Rows with a negative id get 56 * 2 + 22 = 134 px, 61 px text views and 17 dip text
            // in the same colour for both columns.
            row.setMinimumHeight(rowHeightPx * 2 + 22);
            label.setHeight(rowHeightPx + 5);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp + 3);
            label.setTextColor(Color.parseColor("#0303ff"));
            if (pipe > -1) {
                String second = full.substring(pipe + 1);
                value.setHeight(rowHeightPx + 5);
                value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp + 3);
                value.setTextColor(Color.parseColor("#0303ff"));
                value.setText(second);
            }
        }

        // The tag holds the id at this position, so the id can be read back from the row view.
        row.setTag(ids[position]);
        return row;
    }
}
