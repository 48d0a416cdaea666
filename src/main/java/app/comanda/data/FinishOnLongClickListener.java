/*
 * Long-press handler that sets Mesas.voltando and Mesas.deveFechar and then closes the activity it
 * was built with, casting that activity according to mode.
 */
package app.comanda.data;

import android.app.Activity;
import android.view.View;

import br.com.alnerel.comanda1.Mesas;
import br.com.alnerel.comanda1.Quantidade1;
import br.com.alnerel.comanda1.Quantidade2;

public final class FinishOnLongClickListener implements View.OnLongClickListener{

    public final int mode;
    public final Activity activity;
    public FinishOnLongClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        // modo 0: Quantidade1; qualquer outro: Quantidade2
        switch (mode)
        {

            case 0:
                // Both static flags are set before finish is called, in both branches.
                Mesas.voltando = true;

                Mesas.deveFechar = true;

                ((Quantidade1) this.activity).finish();

                // Returning true consumes the long press, so no ordinary click follows it.
                return true;

            default:

                Mesas.voltando = true;

                Mesas.deveFechar = true;

                Quantidade2 quantidade = (Quantidade2) this.activity;

                // In this branch onDestroy is called directly, before finish.
                quantidade.onDestroy();

                quantidade.finish();

                return true;

        }
    }
}
