/*
 * Handles dialog buttons for Quantidade1: action 0 closes the dialog and, when needsRetry is set,
 * sets Mesas.voltando and finishes the activity; any other action closes the dialog and calls
 * submitOrder.
 */
package app.comanda.data;

import android.content.DialogInterface;

import br.com.alnerel.comanda1.Mesas;
import br.com.alnerel.comanda1.Quantidade1;

public final class Quantidade1ClickListener implements DialogInterface.OnClickListener {
   public final int action;
   public final Quantidade1 activity;

   public Quantidade1ClickListener(Quantidade1 activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      Quantidade1 activity = this.activity;
      switch (this.action) {
         case 0:
            dialog.dismiss();
            if (activity.needsRetry) {
               Mesas.voltando = true;
               activity.finish();
            }
            return;
         default:
            dialog.dismiss();
            activity.submitOrder();
            return;
      }
   }
}
