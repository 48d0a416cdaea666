package dialog;

import android.content.Context;

import android.widget.ArrayAdapter;

/**
 * Stand-in for appcompat's AlertController.CheckedItemAdapter: a dialog's list of texts, with
 * each row's position as its stable id.
 */
public final class ItemAdapter extends ArrayAdapter<CharSequence> {
    public ItemAdapter(Context context, int resource, int textViewResourceId, CharSequence[] items) {
        super(context, resource, textViewResourceId, items != null ? items : new CharSequence[0]);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
