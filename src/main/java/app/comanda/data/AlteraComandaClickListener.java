package app.comanda.data;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import br.com.alnerel.comanda1.AlteraComanda;
import br.com.alnerel.comanda1.DadosConta;
import br.com.alnerel.comanda1.MainActivity;

/**
 * Action 0 sends request 11 for the item. Action 1 sends request 12 with the new quantity. Other
 * actions only close the dialog.
 */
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
      // result stays -1 when the server check fails, which sends the flow into the failure branch.
      int result = -1;
      int secondType = 2;
      AlteraComanda activity = this.activity;
      int action = this.action;
      if (action != 0) {
         if (action == 1) {
            int defaultValue = AlteraComanda.DEFAULT_VALUE;
            if (new ComandaHelper((Context) activity).checkServer() == 9) {
               // Type 2 is sent in alternate mode and 1 otherwise.
               int type = !MainActivity.alternateMode ? 1 : secondType;
               String request = Y0.b.e("|12|" + MainActivity.deviceId + "|8|" + MainActivity.garcomId + "|" + activity.accountId + "|" + activity.productId
                       + "|" + activity.newQuantity + "|" + String.valueOf(activity.itemId) + "|" + type + "|");
               String host = MainActivity.serverHost;
               int port = MainActivity.serverPort;
               result = new RemoteCommand(port, activity, host).send(request);
            }

            // Only 0 from send counts as success.
            if (result == 0) {
               // The total uses quantity, not newQuantity, e.g. 3.5 × 2 = 7.0.
               double total = activity.unitPrice * activity.quantity;
               activity.totalView.setText(Y0.b.r(total));
               Toast.makeText(activity, activity.getString(2131755369), 0).show();
               activity.currentQuantity = activity.newQuantity;
               DadosConta.finishRequested = true;
            } else {
               // On failure the field goes back to the last confirmed quantity.
               activity.quantityField.setText(activity.currentQuantity);
               Toast.makeText(activity, activity.getString(2131755166), 0).show();
            }
         }
      } else {
         int defaultValue = AlteraComanda.DEFAULT_VALUE;
         if (new ComandaHelper((Context) activity).checkServer() == 9) {
            int type = !MainActivity.alternateMode ? 1 : secondType;
            String request = Y0.b.e("|11|" + MainActivity.deviceId + "|8|" + MainActivity.garcomId + "|" + activity.accountId + "|"
                    + String.valueOf(activity.itemId) + "|" + type + "|");
            String host = MainActivity.serverHost;
            int port = MainActivity.serverPort;
            result = new RemoteCommand(port, activity, host).send(request);
         }

         if (result == 0) {
            Toast.makeText(activity, activity.getString(2131755208), 0).show();
            DadosConta.finishRequested = true;
            activity.finish();
         } else {
            activity.quantityField.setText(activity.currentQuantity);
            Toast.makeText(activity, activity.getString(2131755167), 0).show();
         }
      }

      dialog.dismiss();
   }
}
