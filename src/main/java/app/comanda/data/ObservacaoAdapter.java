/*
 * Shows one checkbox per observation of a Selecionar_Obs screen, reading the activity's lists and
 * not the list passed to the superclass. A box is checked when its key, the itemIds entry at the
 * same position, is in the activity's obsKeys. Each box gets a ViewClickListener with action 9 and
 * this adapter.
 */
package app.comanda.data;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import br.com.alnerel.comanda1.Selecionar_Obs;
import br.com.alnerel.comanda1.R;

import java.util.List;

public final class ObservacaoAdapter extends ArrayAdapter {
   public final Selecionar_Obs activity;

   /**
    * items goes to ArrayAdapter, but getCount and getView use activity.obsItems, so the two lists
    * should agree.
    */
   public ObservacaoAdapter(Selecionar_Obs activity, Selecionar_Obs context, List items) {
      super(context, android.R.layout.simple_list_item_multiple_choice, items);
      this.activity = activity;
   }

   @Override
   public final int getCount() {
      return this.activity.obsItems.size();
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final View getView(int position, View view, ViewGroup parent) {
      Selecionar_Obs activity = this.activity;
      String text = (String) activity.obsItems.get(position);
      // itemIds must have at least as many entries as obsItems, since it is indexed by the same
      // position.
      String key = String.valueOf(activity.itemIds[position]);
      if (view == null) {
         view = activity.getLayoutInflater().inflate(R.layout.item_obs, null);
      }

      CheckBox box = view.findViewById(R.id.cb_obs);
      box.setText(text);
      // The key is kept as a string tag so it can be compared with the strings in obsKeys.
      box.setTag(key);
      // Recycled views keep their old check, so each box is cleared before its own state is
      // applied.
      box.setChecked(false);
      if (!activity.obsKeys.isEmpty() && activity.obsKeys.contains(key)) {
         box.setChecked(true);
      }

      // A new listener replaces the old one on every call, including on recycled views.
      box.setOnClickListener(new handlers.ViewClickListener(9, this));
      return view;
   }
}
