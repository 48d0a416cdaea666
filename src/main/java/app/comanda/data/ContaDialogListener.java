package app.comanda.data;

import android.content.DialogInterface;

import br.com.alnerel.comanda1.EncerrarConta;
import br.com.alnerel.comanda1.MainActivity;
import br.com.alnerel.comanda1.R;

import database.AppDatabase;

import util.AppUtils;

/**
 * Dialog buttons of EncerrarConta:
 *  case 0 - sends the item amounts of the account to the server ("|16|" request); on success closes
 *           the account locally and shows a confirmation, otherwise shows the server error;
 *  case 1 - dismisses and finishes the activity once the account was closed.
 */
public final class ContaDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final EncerrarConta conta;

    public ContaDialogListener(EncerrarConta conta, int action) {
        this.action = action;
        this.conta = conta;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EncerrarConta conta = this.conta;
        switch (this.action) {
            case 0: {
                dialog.dismiss();

                int k = 0;
                int[] idItens = conta.idsGroupA;
                // Subtracts the balance from a copy before sending, e.g. 50.0 - 10.0 = 40.0. The
                // screen keeps the amounts typed, so a failed send can be tried again.
                double[] valores = conta.vlorpagadores.clone();
                if (conta.saldo > 0.0) {
                    valores[conta.defaultItem] -= conta.saldo;
                }
                String pairs = "";

                // "id|amount|" pairs for every item with a non-zero amount
                while (k < idItens.length) {
                    double valor = valores[k];
                    // 0.005 is skipped and 0.01 is sent, so zero and sub-cent amounts are left
                    // out.
                    if (valor > 0.009) {
                        StringBuilder sb = new StringBuilder(pairs)
                                .append(idItens[k])
                                .append("|")
                                .append(valor)
                                .append("|");
                        pairs = sb.toString();
                    }
                    ++k;
                }

                String comando = "|16|" + MainActivity.idDispositivo + "|8|" + MainActivity.idOperador + "|" + conta.idMesa + "|0|";
                // The pairs end with "-1|-1|", e.g. "|16|<device>|8|3|12|0|5|12.5|-1|-1|".
                String request = comando + pairs + "-1|-1|";

                String ownedReqString = AppUtils.prepareRequest(request);
                RemoteCommand cmd = new RemoteCommand(MainActivity.servidorPorta, conta, MainActivity.servidorIp);

                int result = cmd.send(ownedReqString);

                // The account is marked closed locally only after the server answers 0. Any other
                // result leaves it open.
                if (result == 0) {
                    conta.totalAPagar = 0.0;
                    conta.mBtFechar.setEnabled(false);
                    conta.noCaixa = true;
                    AppDatabase db = new AppDatabase(conta);
                    db.open(0);
                    db.execute(String.format("UPDATE contas SET aberta = %1$d WHERE id = %2$d", 0, conta.idMesa));
                    db.close();
                    conta.showAlert(conta.getString(R.string.conta_encerrada_titulo), conta.getString(R.string.conta_encerrada_msg));
                } else {
                    conta.showAlert(cmd.errorMessage, cmd.errorDetail);
                }
                return;
            }
            default: {
                dialog.dismiss();
                // noCashier is set only after a successful close, so this button keeps the screen
                // open otherwise.
                if (conta.noCaixa) {
                    conta.finish();
                }
            }
        }
    }
}
