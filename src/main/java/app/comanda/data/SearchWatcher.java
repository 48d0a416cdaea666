/*
 * Reacts to edits in a text field. For Mesas and Produtos, each change replaces the list adapter
 * with the one SocketClient.filter returns for the typed text and that activity's parallel arrays.
 * For EncerrarConta it waits until the edit is applied and then recalculates. Every action other
 * than 0 and 1 is treated as Produtos, so the activity passed in must match its action.
 */
package app.comanda.data;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

import br.com.alnerel.comanda1.EncerrarConta;
import br.com.alnerel.comanda1.MainActivity;
import br.com.alnerel.comanda1.Mesas;
import br.com.alnerel.comanda1.Produtos;

/**
 * TextWatcher for the fields of EncerrarConta (action 0), Mesas (action 1) and Produtos (other
 * actions); the last two refilter their lists as the user types.
 */
public final class SearchWatcher implements TextWatcher {
    public final int action;
    public final Activity activity;

    public SearchWatcher(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.action) {
            case 1: {
                Mesas m = (Mesas) this.activity;
                // Mesas filters with its origin value, its table texts, ids and states, and null
                // for the last three arrays.
                SocketClient f = new SocketClient(m, m.origem);
                m.adaptador = f.filter(s.toString(), m.dadosMesas, m.idsMesas, m.estadosMesas, null, null, null);
                m.lista.setAdapter(m.adaptador);
                return;
            }
            case 0:
                return;
            default: {
                Produtos p = (Produtos) this.activity;
                // With prices shown the filter is built with 1 and also gets the images; otherwise
                // it is built with 99 and gets null for images.
                if (MainActivity.mostrarPrecos) {
                    SocketClient f = new SocketClient(p, 1);
                    p.adaptador = f.filter(s.toString(), p.dadosProdutos, p.idsProdutos, p.temObs, p.precos, p.idsGrupos, p.imagens);
                } else {
                    SocketClient f = new SocketClient(p, 99);
                    p.adaptador = f.filter(s.toString(), p.dadosProdutos, p.idsProdutos, p.temObs, p.precos, p.idsGrupos, null);
                }
                p.lista.setAdapter(p.adaptador);
                Produtos.recarregar = true;
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // EncerrarConta acts here rather than in onTextChanged, once the Editable holds the new
        // text. The change is recalculated before the details are refreshed.
        if (this.action == 0) {
            EncerrarConta ec = (EncerrarConta) this.activity;
            ec.atualizaTroco(0);
            ec.refreshDetalhes();
        }
    }
}
