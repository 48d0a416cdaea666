/*
 * Long-press handler for the table list. Only when MainActivity.tipoForm is 2 does it store the
 * pressed row's id and name on Mesas and start Quantidade2 for that table, with fixed values for
 * the product fields.
 */
package app.comanda.data;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import br.com.alnerel.comanda1.MainActivity;
import br.com.alnerel.comanda1.Mesas;
import br.com.alnerel.comanda1.Quantidade2;

public final class MesaItemLongClickListener implements AdapterView.OnItemLongClickListener{

    public final Mesas mesas;

    public MesaItemLongClickListener(Mesas mesas) {
        this.mesas = mesas;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Only acts when tipoForm is 2. Otherwise nothing opens, but the long press is still
        // consumed.
        if (MainActivity.tipoForm == 2) {
            // As in the click handler, the tag must be an ItemTag or this cast throws.
            ItemTag tag = (ItemTag) view.getTag();

            Mesas mesa = this.mesas;

            mesa.idMesa = tag.itemId;

            mesa.nomeMesa = tag.name;


            Intent intent = new Intent(view.getContext(), Quantidade2.class);

            // Besides the table id and name, the bundle carries group 0, product 0, an empty
            // product name, tem_obs false and the price string "0".
            Bundle bundle = new Bundle();

            bundle.putInt("id_grupo", 0);

            bundle.putInt("id_mesa", mesa.idMesa);

            bundle.putString("mesa", mesa.nomeMesa);

            bundle.putInt("id_produto", 0);

            bundle.putString("produto", "");

            bundle.putBoolean("tem_obs", false);

            bundle.putString("preco", "0");

            intent.putExtras(bundle);

            // Started with startActivity directly, not through iniciarComMesa as in the click
            // handler.
            mesa.startActivity(intent);
        }

        return true;
    }
}
