/*
 * Closes a dialog on click; actions 0 to 9 dismiss it, and any other action value cancels it.
 */
package app.comanda.data;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
   public final int action;

   public DismissClickListener(int action) {
      this.action = action;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.action) {
         case 0:
            dialog.dismiss();
            break;
         case 1:
            dialog.dismiss();
            break;
         case 2:
            dialog.dismiss();
            break;
         case 3:
            dialog.dismiss();
            break;
         case 4:
            dialog.dismiss();
            break;
         case 5:
            dialog.dismiss();
            break;
         case 6:
            dialog.dismiss();
            break;
         case 7:
            dialog.dismiss();
            break;
         case 8:
            dialog.dismiss();
            break;
         case 9:
            dialog.dismiss();
            break;
         default:
            // cancel, unlike dismiss, also runs the dialog's cancel listener if one is set.
            dialog.cancel();
      }

   }
}
