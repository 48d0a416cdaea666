/*
 * Starts a sync through Configuracoes.startSync with arguments chosen by the action given at
 * construction, then finishes the Configuracoes screen and dismisses the dialog.
 */
package app.comanda.data;

import android.content.DialogInterface;

import br.com.alnerel.comanda1.Configuracoes;
import br.com.alnerel.comanda1.MainActivity;

/**
 * Two of the Configuracoes dialog buttons: each calls {@code Configuracoes.startSync}
 * and closes the screen.
 */
public final class ConfigDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Configuracoes config;

    public ConfigDialogListener(Configuracoes config, int action) {
        this.action = action;
        this.config = config;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                // Action 0 passes 1, then 8 when MainActivity.modoAdmin is set and 7 otherwise.
                Configuracoes.startSync(config, 1, MainActivity.modoAdmin ? 8 : 7);
                config.finish();
                dialog.dismiss();
                return;
            default:
                // Every action other than 0 passes 3 and 5.
                Configuracoes.startSync(config, 3, 5);
                config.finish();
                dialog.dismiss();
        }
    }
}
