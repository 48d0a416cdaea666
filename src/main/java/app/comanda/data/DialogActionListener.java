/*
 * Handles a dialog button for one of six activity types. Action 0 sets controle to 0 on the
 * comanda rows matched by AlteraPedido's where clause, reports the result in a toast, flags
 * Quantidade2 for reload and finishes. Actions 1 to 4 and every other number dismiss, then finish
 * their activity only when that activity's own status field is true. Each branch casts the stored
 * activity, so the activity given must be of the type its action expects, or a ClassCastException
 * follows.
 */
package app.comanda.data;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;

import br.com.alnerel.comanda1.AlteraPedido;
import br.com.alnerel.comanda1.AtivarConta;
import br.com.alnerel.comanda1.DadosConta;
import br.com.alnerel.comanda1.FecharConta;
import br.com.alnerel.comanda1.ImprimirConta;
import br.com.alnerel.comanda1.Quantidade2;
import br.com.alnerel.comanda1.R;
import br.com.alnerel.comanda1.StatusContas;

import database.AppDatabase;

// Dialog button listener shared by several activities; the action selects the activity it serves.
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Activity activity;

    public DialogActionListener(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    // 0: releases the order edited in AlteraPedido and closes it
    // 1-4 and default: closes the activity when its ok flag is set
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        switch (this.action) {
            case 0: {
                dialog.dismiss();
                AlteraPedido pedido = (AlteraPedido) activity;
                try {
                    // The where clause is appended as it stands, so AlteraPedido.whereClause must
                    // already be a complete SQL condition.
                    String sql = "UPDATE comanda SET controle = 0 WHERE " + pedido.whereClause;
                    // The try-with-resources closes the database before the toast is shown, and
                    // also when execute throws.
                    try (AppDatabase db = new AppDatabase(pedido)) {
                        db.open(0);
                        db.execute(sql);
                    }
                    pedido.showToast(pedido.getString(R.string.item_excluido));
                    Quantidade2.needsReload = true;
                } catch (SQLiteException e) {
                    pedido.showToast(e.getMessage());
                }
                pedido.finish();
                dialog.dismiss();
                return;
            }
            case 1: {
                dialog.dismiss();
                AtivarConta ac = (AtivarConta) activity;
                if (ac.salvo) ac.finish();
                return;
            }
            case 2: {
                dialog.dismiss();
                DadosConta dc = (DadosConta) activity;
                if (dc.loaded) dc.finish();
                return;
            }
            case 3: {
                dialog.dismiss();
                FecharConta fc = (FecharConta) activity;
                if (fc.fechando) fc.finish();
                return;
            }
            case 4: {
                dialog.dismiss();
                ImprimirConta ic = (ImprimirConta) activity;
                if (ic.impresso) ic.finish();
                return;
            }
            // Any action above 4 or below 0 lands here and needs a StatusContas.
            default: {
                dialog.dismiss();
                StatusContas sc = (StatusContas) activity;
                if (sc.ok) sc.finish();
                return;
            }
        }
    }
}
