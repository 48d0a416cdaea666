/*
 * Supplies the rows of a list from TextCount items, each row showing the item's text and icon in
 * the item_menu_principal layout. The count and item lookups read the list given to the
 * constructor, and the item id is the position.
 */
package app.comanda.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.alnerel.comanda1.MainActivity;
import br.com.alnerel.comanda1.R;

import java.util.ArrayList;

public final class ImageTextAdapter extends BaseAdapter {
   /**
    * Every element must be a TextCount, because getView casts each one.
    */
   public final ArrayList items;
   public final LayoutInflater inflater;

   public ImageTextAdapter(MainActivity activity, ArrayList items) {
      this.items = items;
      this.inflater = LayoutInflater.from(activity);
   }

   @Override
   public final int getCount() {
      return this.items.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.items.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final View getView(int position, View view, ViewGroup parent) {
      // A ClassCastException occurs here if the list holds any other type.
      TextCount item = (TextCount) this.items.get(position);
      // A new row is inflated on every call and the recycled view is ignored.
      View row = this.inflater.inflate(R.layout.item_menu_principal, null);
      ((TextView) row.findViewById(R.id.tv_texto_menu)).setText(item.text);
      ((ImageView) row.findViewById(R.id.img_icone)).setImageResource(item.iconId);
      return row;
   }
}
