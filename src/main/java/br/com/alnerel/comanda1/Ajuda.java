/*
 * Shows a help menu built from three string resources in a simple list. Row taps go to
 * ItemClickListener, built with mode 1 and this activity, and back closes the screen.
 */
package br.com.alnerel.comanda1;

import handlers.ItemClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class Ajuda extends Activity {

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ajuda);

        ArrayList<String> arrayList = new ArrayList<>();
        String[] helpItems = {getString(R.string.ajuda_como_usar), getString(R.string.ajuda_sobre), getString(R.string.ajuda_loja)};
        // The upper bound of 2 matches the three entries of helpItems, so an entry added to the
        // array stays unlisted unless this bound changes with it.
        for (int i = 0; i <= 2; i++) {
            arrayList.add(helpItems[i]);
        }

        ArrayAdapter<String> lista = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                arrayList);

        ListView listView = this.findViewById(R.id.lv_ajuda);
        listView.setAdapter(lista);
        listView.setOnItemClickListener(new ItemClickListener(1, this));
    }
}
