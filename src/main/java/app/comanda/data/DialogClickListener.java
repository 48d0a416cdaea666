/*
 * Handles the positive button of two text-input dialogs, chosen by action. Action 0 sends a print
 * request for the current account's receipt from an ImprimirConta activity. Any other value adds
 * the typed text as an observation in a Selecionar_Obs activity. The activity passed in must match
 * the type its action casts to.
 */
package app.comanda.data;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import br.com.alnerel.comanda1.ImprimirConta;
import br.com.alnerel.comanda1.MainActivity;
import br.com.alnerel.comanda1.Selecionar_Obs;

import database.AppDatabase;
import util.AppUtils;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Activity activity;
    public final EditText input;

    public DialogClickListener(Activity activity, EditText input, int action) {
        this.action = action;
        this.activity = activity;
        this.input = input;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i) {
        Activity activity = this.activity;
        EditText input = this.input;
        switch (this.action) {
            case 0:
                // Request printing of the account receipt with the typed number of copies
                int copies = 1;
                try {
                    // Empty or non-numeric input leaves copies at 1.
                    copies = Integer.parseInt(input.getText().toString().trim());
                } catch (Exception ignored) {
                }
                ImprimirConta imprimirConta = (ImprimirConta) activity;
                StringBuilder sb = new StringBuilder();
                // E.g. device 3, operator 5, account id 12 and 2 copies give "|14|3|8|5|12|2|0|"
                // before prepareRequest.
                sb.append("|14|");
                sb.append(MainActivity.idDispositivo);
                sb.append("|8|");
                sb.append(MainActivity.idOperador);
                sb.append("|");
                sb.append(imprimirConta.idMesa);
                sb.append("|");
                sb.append(copies);
                sb.append("|0|");
                String frase = AppUtils.prepareRequest(sb.toString());
                RemoteCommand remote = new RemoteCommand(MainActivity.servidorPorta, imprimirConta, MainActivity.servidorIp);
                int result = remote.send(frase);
                // Only a 0 result moves the account's aberta value from 1 to 3 and sets impresso;
                // -2 gets a fixed message, and other results show the remote's own error text.
                if (result == 0) {
                    AppDatabase db = new AppDatabase(imprimirConta);
                    db.open(0);
                    String sql = String.format("UPDATE contas SET aberta = %1$d WHERE (aberta = %2$d AND id = %3$d)", 3, 1, imprimirConta.idMesa);
                    db.execute(sql);
                    db.close();
                    imprimirConta.impresso = true;
                    imprimirConta.showAlert("Cupom da Conta", "Solicitado a impressão do cupom da " + imprimirConta.mesa);
                } else if (result == -2) {
                    imprimirConta.showAlert("Erro solicitação", "Não foi possível imprimir o cupom da " + imprimirConta.mesa);
                } else {
                    imprimirConta.showAlert(remote.errorMessage, remote.errorDetail);
                }
                dialog.dismiss();
                break;
            default:
                // Add the typed text as an extra observation and select it
                String inputText = input.getText().toString().trim();
                Selecionar_Obs selecionarObs = (Selecionar_Obs) activity;
                // currentObs is set even for empty input, but the checkbox and lists change only
                // for non-empty text.
                selecionarObs.currentObs = inputText;
                if (!inputText.equals("")) {
                    selecionarObs.checkBox.setText(selecionarObs.currentObs);
                    String delim = Delimiters.minusOne;
                    // The key is added only once, so a second typed text renames the checkbox and
                    // currentObs but leaves the first text in obsValues.
                    if (!selecionarObs.obsKeys.contains(delim)) {
                        selecionarObs.obsKeys.add(delim);
                        selecionarObs.obsValues.add(selecionarObs.currentObs);
                        selecionarObs.checkBox.setChecked(true);
                    }
                }
                break;
        }
    }
}
