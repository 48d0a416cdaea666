/*
 * Click handler for the table list. It reads the tapped row's ItemTag, stores the id and name on
 * the Mesas activity and shows the name in its title. It then opens the screen chosen by
 * Mesas.origem through iniciarComMesa, passing a Bundle that is empty except in one case, and
 * finally clears campoBusca.
 */
package app.comanda.data;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import br.com.alnerel.comanda1.AtivarConta;
import br.com.alnerel.comanda1.DadosConta;
import br.com.alnerel.comanda1.EncerrarConta;
import br.com.alnerel.comanda1.FecharConta;
import br.com.alnerel.comanda1.Grupos;
import br.com.alnerel.comanda1.ImprimirConta;
import br.com.alnerel.comanda1.MainActivity;
import br.com.alnerel.comanda1.Mesas;
import br.com.alnerel.comanda1.Produtos;

public final class MesaItemClickListener implements AdapterView.OnItemClickListener{

    public final Mesas mesas;

    public MesaItemClickListener(Mesas mesas) {
        this.mesas = mesas;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Mesas mesa = this.mesas;

        // The row tag must be an ItemTag; a row tagged with a bare Integer id makes this cast
        // throw ClassCastException.
        ItemTag tag = (ItemTag) view.getTag();

        // idMesa and nomeMesa are assigned before any screen is started.
        mesa.idMesa = tag.itemId;

        mesa.nomeMesa = tag.name;

        mesa.titulo.setText(tag.name);

        Bundle bundle = new Bundle();

        // Abre a tela correspondente ao modo em que a lista de mesas foi aberta
        switch (mesa.origem)
        {
            // With usaSocket, Produtos opens directly with group id 0 and an empty group name;
            // without it, Grupos opens with an empty bundle.
            case 0:
                Intent intent;

                if (MainActivity.usaSocket) {

                    intent = new Intent(view.getContext(), Produtos.class);

                    bundle.putInt("id_grupo", 0);

                    bundle.putString("grupo","");

                } else {

                    intent = new Intent(view.getContext(), Grupos.class);
                }

                mesa.iniciarComMesa(intent, bundle);

                break;

            // Origins 2, 21, 3, 4 and 31 each open one screen with an empty bundle; any other
            // origin opens nothing.
            case 2:
                mesa.iniciarComMesa(new Intent(view.getContext(), FecharConta.class), bundle);
                break;

            case 21:
                mesa.iniciarComMesa(new Intent(view.getContext(), ImprimirConta.class), bundle);
                break;

            case 3:

                mesa.iniciarComMesa(new Intent(view.getContext(), AtivarConta.class), bundle);

                break;

            case 4:
                mesa.iniciarComMesa(new Intent(view.getContext(), DadosConta.class), bundle);
                break;

            case 31:

                mesa.iniciarComMesa(new Intent(view.getContext(), EncerrarConta.class), bundle);

                break;
        }

        // The notice is hidden and takes no space, even when the mode matched no
        // case and no screen opened.
        mesa.campoBusca.setVisibility(View.GONE);
        // Clearing the text as well as hiding it means campoBusca is empty whenever it is next
        // made visible.
        mesa.campoBusca.setText("");
    }
}
