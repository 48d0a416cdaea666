/*
 * Lets a waiter set the quantity of one product for a table and record it, either by sending it to
 * a server over Wi-Fi or by saving it locally. onCreate reads the table, product, price and
 * observation flag from the launching intent and wires every button to onClick. The confirm branch
 * of onClick picks the path: a server send that ends in finishSale(0), or submitOrder, which saves
 * locally and ends in finishSale(1). finishSale marks the table's account as open, shows a summary
 * and locks the controls. Observation choices go to Selecionar_Obs and come back through static
 * AppState fields, which onResume reads.
 */
package br.com.alnerel.comanda1;

import util.AppUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.comanda.data.AppState;
import app.comanda.data.ComandaHelper;
import app.comanda.data.DismissClickListener;
import app.comanda.data.FinishOnLongClickListener;
import app.comanda.data.Quantidade1ClickListener;
import app.comanda.data.RemoteCommand;

import database.AppDatabase;

import java.util.ArrayList;
import java.util.UUID;

public class Quantidade1 extends Activity implements View.OnClickListener {
    /*region Constantes*/

    public static double quantity = 1;
    /*endregion*/
    /*region Controles*/
    public Button confirmButton, backButton, cancelButton, obsButton, increaseButton, decreaseButton; // Botões da Tela
    public TextView summaryView, obsView;
    public EditText quantityInput;
    /*endregion*/

    /*region Outras*/
    public ArrayList<?> selectedItems = new ArrayList<>(); // itens de observação selecionados
    public ArrayList<?> obsList = new ArrayList<>();  // observações para retorno
    /**
     * " ?" stands for no extra observation text; Selecionar_Obs shows it as an empty field when
     * editing.
     */
    public String extraObs = " ?",
            orderId = "",
            timestamp = "";
    public int groupId = 0,
            productId = 0,
            tableId = 0;
    public String productName = "",
            tableName = "";
    public boolean hasObs = false;  // habilita ou não o botão Observação.
    public String price = "0";
    public String formattedPrice = "0";
    /**
     * Set only when the server send returns 2.
     */
    public boolean needsRetry = false;
    /**
     * Last server send result, or 0 after a successful local save; -1 until a confirm has gone
     * through one of those paths.
     */
    public int lastResult = -1;

    /*endregion*/

    public static String formatNumber(double d) {
        String s = String.valueOf(d);
        if (d == Math.floor(d)) s = s.replace(".0", "");
        return s.trim();
    }

    /* Salva o pedido */

    public final void submitOrder() {
        // Saves the order locally. On success it marks a comanda as open and finishes the sale as
        // type 1 (local); on failure it only shows helper.result and leaves the controls enabled.
        ComandaHelper helper = new ComandaHelper(this);

        // When called from onClick, timestamp and orderId were set just before, so they match the
        // values a server send would have used.
        boolean saved = helper.saveItem(
                quantity,
                tableId,
                productId,
                1,
                price,
                timestamp,
                extraObs,
                orderId,
                selectedItems);

        if (saved) {
            MainActivity.temComandaAberta = true;
        } else {
            showAlert("Error", (String) helper.result);
        }

        if (saved) {
            lastResult = 0;
            finishSale(1);
        }
    }


    /**
     * The OK button is bound to Quantidade1ClickListener with code 0; the electronic-retry dialog
     * in onClick uses code 1 instead.
     */
    public final void showAlert(String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new Quantidade1ClickListener(this, 0));
        dialog.show();
    }


    // Marca a conta como aberta
    public final void finishSale(int type) { // type 0 -> eletrônico; type 1 -> local
        AppDatabase db = new AppDatabase(this);
        db.open(0);
        // Flips the account for tableId from closed (aberta 0) to open (aberta 1); because of the
        // aberta = 0 condition, an already open account is left untouched.
        db.execute(String.format("UPDATE contas SET aberta = %1$d WHERE (aberta = %2$d AND id = %3$d)", 1, 0, tableId));
        db.close();

        int result;
        // Type 0 picks the electronic label for the title; any other value picks the local one.
        result = (type == 0) ? R.string.electronic : R.string.local;

        String titulo = this.getString(result) + ": " + tableName;
        // price must parse as a double, or this throws NumberFormatException before the alert
        // appears. Example: quantity 2 and price "3.5" give a total of 7.0 passed to
        // AppUtils.formatNumber, while the unit price shown is formattedPrice from onCreate.
        double d1 = Double.parseDouble(price);
        String mensagem = formatNumber(quantity) + " " + productName + " x " + formattedPrice + " = $ " + AppUtils.formatNumber(quantity * d1);
        showAlert(titulo, mensagem);

        // Locks the quantity, confirm and observation controls after a finished sale so the same
        // order cannot be confirmed again; back and cancel stay usable.
        selectedItems.clear();
        confirmButton.setEnabled(false);
        quantityInput.setEnabled(false);
        increaseButton.setEnabled(false);
        decreaseButton.setEnabled(false);
        if (hasObs) obsButton.setEnabled(false);
    }


    @Override
    public final void onBackPressed() {
        finish();
    }


    /*region Botões*/

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // The "0" prefix lets an empty field parse as 0, which then falls through to the
            // no-quantity toast instead of throwing.
            String t = "0" + quantityInput.getText().toString();
            quantity = Double.parseDouble(t);

            if (quantity > 0) {
                String infoProduto = tableName + " > " + productName + " > $ " + formattedPrice;
                summaryView.setText(infoProduto);
                timestamp = AppUtils.timestamp();
                boolean temWifi;
                String mensagem, uuid;
                int resultado, l;
                uuid = String.valueOf(UUID.randomUUID());

                l = uuid.length();
                if (l < 10) {	// garante ao menos 10 caracteres
                    uuid = MainActivity.idDispositivo + uuid;
                    l = uuid.length();
                }
                // Order id is the last ten characters of a random UUID, for example substring(26,
                // 36) of a 36-character UUID text; the device-id prefix applies only when the text
                // is shorter than ten, so the start index is never negative.
                orderId = uuid.substring(l - 10, l);

                WifiManager wifiManager = (WifiManager) Quantidade1.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Wi-Fi counts only when the service exists and is enabled; this chooses between a
                // server send, a local save when usaPix is on, and a toast.
                temWifi = (wifiManager != null) && wifiManager.isWifiEnabled();

                if (temWifi) {
                    /* Cria a mensagem a ser enviada ao servidor */
                    mensagem = AppUtils.buildOrderMessage(
                            quantity,
                            MainActivity.idOperador,
                            tableId,
                            productId,
                            MainActivity.idDispositivo,
                            extraObs,
                            orderId,
                            timestamp,
                            selectedItems);

                    // Envia a mensagem ao servidor
                    RemoteCommand remote = new RemoteCommand(MainActivity.servidorPorta, this, MainActivity.servidorIp);
                    // The result drives the rest: 0 finishes as electronic, -2 with usaPix opens
                    // the yes/no dialog, and any other value shows the RemoteCommand error fields.
                    resultado = remote.send(mensagem);

                    lastResult = resultado;

                    if (resultado != 0) {

                        if (resultado == -2 && MainActivity.usaPix) {

                            String tipo = this.getString(R.string.title_attempt_electronic);
                            String msg = this.getString(R.string.text_attempt_electronic);

                            AlertDialog dialog = new AlertDialog.Builder(this).create();
                            dialog.setTitle(tipo);
                            dialog.setMessage(msg);
                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new Quantidade1ClickListener(this, 1));
                            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DismissClickListener(8));
                            dialog.show();

                            if (lastResult == 0) {
                                finishSale(0);
                            }
                            // Returns right after showing the dialog, so what happens next depends
                            // on the button the user taps.
                            return;
                        } else {
                            showAlert(remote.errorMessage, remote.errorDetail);

                            // Only a result of 2 sets needsRetry.
                            if (lastResult == 2) {
                                needsRetry = true;
                            }
                        }
                    }

                    // Reached either after an error alert or with result 0; only 0 goes on to
                    // finishSale(0).
                    if (lastResult != 0) {
                        return;
                    }
                    finishSale(0);
                } else if (MainActivity.usaPix) {
                    // Without Wi-Fi the order is saved locally only when usaPix is set.
                    submitOrder();
                } else {
                    Toast.makeText(this, this.getString(R.string.wifi_off), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Informar Quantidade.
                Toast.makeText(this, this.getString(R.string.no_quantity), Toast.LENGTH_SHORT).show();
            }
        } else if (v == obsButton) {  /*Observação*/

            if (hasObs) {  /*Não Abre sem flag*/
                // Hands the current selections to Selecionar_Obs through static AppState; the
                // non-null selecaoObs tells onResume to read them back.
                Mesas.selecaoObs = new AppState();
                AppState.obsIds = selectedItems;
                AppState.obsTexts = obsList;
                AppState.extraObs = extraObs;
                AppState.obsLabel = obsView.getText().toString();

                Context context = v.getContext();
                Intent intent = new Intent(context, Selecionar_Obs.class);
                Bundle parametros = new Bundle();
                parametros.putInt("id_grupo", groupId);
                parametros.putString("produto", productName);
                intent.putExtras(parametros);
                startActivity(intent);

            }
        } else if (v == backButton) {  /*Voltar Botão Voltar*/

            // Back sets Grupos.returningFromProducts only outside socket mode, then closes.
            if (!MainActivity.usaSocket) {
                Grupos.returningFromProducts = true;
            }

            finish();

        } else if (v == cancelButton) {  /* << Mesas*/

            // Cancel flags Mesas.voltando before closing; onCreate of this screen clears it again.
            Mesas.voltando = true;
            finish();

        } else if (v == increaseButton) {  /*+*/

            String n = "0" + quantityInput.getText().toString();
            // Adds one to the parsed input, so an empty field becomes 1.
            quantity = Double.parseDouble(n) + 1;
            quantityInput.setText(formatNumber(quantity));

        } else if (v == decreaseButton) {  /*-*/

            String n = "0" + quantityInput.getText().toString();
            quantity = Double.parseDouble(n);
            // Values above 1 drop by one (3 to 2, 1.5 to 0.5); 0 or an empty field resets to "1";
            // values above 0 up to 1 are left as they are.
            if (quantity > 1) {
                quantity -= 1;
                quantityInput.setText(formatNumber(quantity));
            } else if (quantity == 0) {
                quantityInput.setText("1");
            }
        }
    }


    /*endregion*/


    /* Eventos */


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quantidade1);

        Bundle extras = getIntent().getExtras();
        // Without extras the ids stay 0, the names stay empty and price stays "0".
        if (extras != null) {
            groupId = extras.getInt("id_grupo");
            tableId = extras.getInt("id_mesa");
            tableName = extras.getString("mesa");
            productId = extras.getInt("id_produto");
            productName = extras.getString("produto");
            hasObs = extras.getBoolean("tem_obs");
            price = extras.getString("preco");
        }

        Mesas.voltando = false;
        selectedItems.clear();

        confirmButton = findViewById(R.id.btn_submit);
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(true);

        String t = "<< " + this.getString(R.string.btn_table);
        cancelButton = findViewById(R.id.btn_mesas);
        cancelButton.setText(t);
        cancelButton.setOnClickListener(this);

        t = "< " + this.getString((MainActivity.usaSocket) ? R.string.btn_back2 : R.string.btn_back1);
        backButton = findViewById(R.id.btn_voltar);
        backButton.setText(t);
        backButton.setOnClickListener(this);

        obsButton = findViewById(R.id.btn_obs);
        obsButton.setOnClickListener(this);
        obsButton.setEnabled(hasObs);

        // The label starts with the count of selected observations, 0 on a fresh screen; onResume
        // refreshes it.
        t = String.format(this.getString(R.string.text_button_obs2), selectedItems.size());
        obsButton.setText(t);

        increaseButton = findViewById(R.id.btn_increase_qty1);
        increaseButton.setOnClickListener(this);
        decreaseButton = findViewById(R.id.btn_decrease2_qty1);
        decreaseButton.setOnClickListener(this);

        // formattedPrice is built once and reused by the summary lines and by finishSale's
        // message.
        formattedPrice = AppUtils.formatInput(price);
        t = tableName + " / " + productName + " / $ " + formattedPrice;
        summaryView = findViewById(R.id.c1_lbl_info);
        summaryView.setText(t);

        quantityInput = findViewById(R.id.a1_quantity_value);
        // Starts at 1 with the text selected, so typing replaces it.
        quantityInput.setText("1");
        quantityInput.selectAll();

        obsView = findViewById(R.id.obs);

        // A long press on cancel is bound to FinishOnLongClickListener with code 0.
        cancelButton.setOnLongClickListener(new FinishOnLongClickListener(this, 0));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }


    @Override
    public final void onResume() {
        super.onResume();

        // Recupera as observações escolhidas em Selecionar_Obs
        if (Mesas.selecaoObs != null) {
            // Runs only after the obs button has set Mesas.selecaoObs; clearing it afterwards
            // makes later resumes skip the copy.
            obsView.setText(AppState.obsLabel);
            obsView.setVisibility(AppState.obsVisibility);
            // These are reference assignments, so this screen now works on the same list objects
            // held in AppState.
            selectedItems = AppState.obsIds;
            obsList = AppState.obsTexts;
            extraObs = AppState.extraObs;
            Mesas.selecaoObs = null;
        }

        // Refreshed on every resume, whether or not new selections came back.
        String text = String.format(getString(R.string.text_button_obs2), selectedItems.size());
        obsButton.setText(text);

    }
}
