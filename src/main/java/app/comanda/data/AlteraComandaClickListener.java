/*
 * Runs the confirmed action for an account item when a dialog button is clicked. Action 0 deletes
 * the item and action 1 changes its quantity, and each request is sent only after
 * ComandaHelper.checkServer returns 9. Both requests carry the device id, operator id, account id
 * and comanda id, and the change request also carries the product id and new quantity. On reply 0
 * it shows a success message and sets DadosConta.finishRequested. On any other reply it puts
 * quantidadeOriginal back into quantidadeField and shows an error. Any other action value only
 * dismisses the dialog.
 */
package app.comanda.data;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import br.com.alnerel.comanda1.AlteraComanda;
import br.com.alnerel.comanda1.DadosConta;
import br.com.alnerel.comanda1.MainActivity;
import br.com.alnerel.comanda1.R;

import util.AppUtils;

public final class AlteraComandaClickListener implements DialogInterface.OnClickListener {
   public final AlteraComanda activity;
   public final int action;

   public AlteraComandaClickListener(AlteraComanda activity, int action) {
      this.activity = activity;
      this.action = action;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      // Starts at -1 so that a failed server check, where nothing is sent, takes the error branch
      // below.
      int result = -1;
      int secondType = 2;
      AlteraComanda activity = this.activity;
      int action = this.action;
      if (action != 0) {
         if (action == 1) {
            if (new ComandaHelper((Context) activity).checkServer() == 9) {
               // The request carries 1 for a normal operator and 2 in admin mode.
               int type = !MainActivity.modoAdmin ? 1 : secondType;
               String request = AppUtils.prepareRequest("|12|" + MainActivity.idDispositivo + "|8|" + MainActivity.idOperador + "|" + activity.contaId + "|" + activity.produtoId
                       + "|" + activity.quantidadeText + "|" + String.valueOf(activity.comandaId) + "|" + type + "|");
               result = new RemoteCommand(MainActivity.servidorPorta, activity, MainActivity.servidorIp).send(request);
            }

            if (result == 0) {
               // The shown total is unit price times quantity; for example, preco 12.5 and
               // quantidade 3 give 37.5, formatted by AppUtils.formatNumber.
               double total = activity.preco * activity.quantidade;
               activity.totalField.setText(AppUtils.formatNumber(total));
               Toast.makeText(activity, activity.getString(R.string.alteracao_ok), Toast.LENGTH_SHORT).show();
               // The accepted quantity becomes the new value to restore, so a later failed change
               // reverts to it and not to the quantity the screen opened with.
               activity.quantidadeOriginal = activity.quantidadeText;
               DadosConta.finishRequested = true;
            } else {
               // Restores the last accepted quantity so the field does not show a value the server
               // rejected.
               activity.quantidadeField.setText(activity.quantidadeOriginal);
               Toast.makeText(activity, activity.getString(R.string.erro_alterar_item), Toast.LENGTH_SHORT).show();
            }
         }
      } else {
         if (new ComandaHelper((Context) activity).checkServer() == 9) {
            int type = !MainActivity.modoAdmin ? 1 : secondType;
            String request = AppUtils.prepareRequest("|11|" + MainActivity.idDispositivo + "|8|" + MainActivity.idOperador + "|" + activity.contaId + "|"
                    + String.valueOf(activity.comandaId) + "|" + type + "|");
            result = new RemoteCommand(MainActivity.servidorPorta, activity, MainActivity.servidorIp).send(request);
         }

         if (result == 0) {
            Toast.makeText(activity, activity.getString(R.string.item_excluido), Toast.LENGTH_SHORT).show();
            DadosConta.finishRequested = true;
            // The item no longer exists after a successful delete, so the editing screen is
            // closed.
            activity.finish();
         } else {
            activity.quantidadeField.setText(activity.quantidadeOriginal);
            Toast.makeText(activity, activity.getString(R.string.erro_excluir_item), Toast.LENGTH_SHORT).show();
         }
      }

      dialog.dismiss();
   }
}
