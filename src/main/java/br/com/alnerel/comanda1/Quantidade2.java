/*
 * Shows a table's pending orders, lets the user add the chosen product to them as a local save,
 * and sends all pending orders to the server at once. onCreate reads the table and product from
 * the intent; a product id of 0 opens the screen in list-only mode with the quantity and back
 * controls off. The save button stores the item with ComandaHelper, marks the account open and
 * refreshes the list through loadItems, which also decides whether send is enabled. Observation
 * picks travel to Selecionar_Obs and back through static AppState fields, and dirty is handed to
 * MainActivity when the screen is destroyed.
 */
package br.com.alnerel.comanda1;

import query.ItemQuery;

import handlers.ItemClickListener;

import util.AppUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.comanda.data.AppState;
import app.comanda.data.ComandaHelper;
import app.comanda.data.DismissClickListener;
import app.comanda.data.FinishOnLongClickListener;
import app.comanda.data.ItemAdapter;
import app.comanda.data.OrderSender;

import database.AppDatabase;

import java.util.ArrayList;
import java.util.UUID;

public class Quantidade2 extends Activity implements View.OnClickListener {

    /*region Constantes*/
    public static ArrayList<?> selectedItems = new ArrayList<>();
    public static ArrayList<?> obsList = new ArrayList<>();
    public static String extraObs = " ?";
    public static double quantity = 1;
    /**
     * Read in onResume; this class never assigns it.
     */
    public static boolean needsReload;
    /**
     * Static, yet reassigned by each onCreate to the current layout's view.
     */
    public static TextView obsView;
    /*endregion*/
    /*region Controles*/
    public Button confirmButton, mesasButton, backButton, sendButton, obsButton, increaseButton, decreaseButton;
    public TextView summaryView;
    public EditText quantityInput;
    public ListView itemList;
    /*endregion*/
    /*region Outras*/
    public String timestamp = "";

    public ItemAdapter itemAdapter;
    public String[] items;
    public int groupId = 0,
            productId = 0,
            tableId = 0;
    public String productName = "",
            tableName = "";
    /**
     * dirty records a local save or a failed send, and onDestroy passes it to MainActivity;
     * hasExtras gates the first loadItems; canSend mirrors whether the last load found items.
     */
    public boolean hasObs = false,
            dirty = false,
            hasExtras = false,
            canSend = false;
    public String price = "0",
            formattedPrice = "0";
    /*endregion*/


    public final String buildCountLabel() {
        // Builds the observation button label from the current count of selectedItems.
        return String.format(getString(R.string.text_button_obs2), selectedItems.size());
    }


    public final void showAlert(String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        // The OK button is bound to DismissClickListener with code 9.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DismissClickListener(9));
        dialog.show();
    }


    /* Lê os pedidos da mesa e preenche a lista */
    public final void loadItems() {
        String[] strings = {String.valueOf(tableId)};

        // The query is run with the table id as its only argument; on success query.ids supplies
        // the row ids passed to the adapter alongside the texts.
        ItemQuery query = new ItemQuery(16, this);

        try {
            items = (String[]) query.run(strings);
        } catch (SQLiteException e) {
            showAlert("Error LerDados", e.getMessage());
        }

        if (items != null) {
            itemAdapter = new ItemAdapter(this, items, (int[]) query.ids);
            canSend = true;
        } else {
            itemAdapter = null;
            canSend = false;
            if (productId == 0) {
                String title = tableName + " -> " + getString(R.string.text_no_pending);
                summaryView.setText(title);
                confirmButton.setEnabled(false);
            }
        }

        // A null adapter leaves the list view empty.
        itemList.setAdapter(itemAdapter);
        sendButton.setEnabled(canSend);
    }


    @Override
    public final void onBackPressed() {
        finish();
    }


    /*Clicar no botão -<< Mesas- ou -Voltar-*/

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            String t = "0" + quantityInput.getText().toString();
            // The "0" prefix makes an empty field parse as 0, which ends in the no-quantity toast.
            quantity = Double.parseDouble(t);

            if (quantity > 0) {
                t = tableName + " > " + productName + " > $ " + formattedPrice;
                summaryView.setText(t);
                timestamp = AppUtils.timestamp();
                String uuid = String.valueOf(UUID.randomUUID());

                int l = uuid.length();
                if (l < 10) {	// garante ao menos 10 caracteres
                    uuid = MainActivity.idDispositivo + uuid;
                    l = uuid.length();
                }
                // Local order id: the last ten characters of a random UUID, e.g. substring(26, 36)
                // of a 36-character UUID text.
                uuid = uuid.substring(l - 10, l);

                ComandaHelper helper = new ComandaHelper(this);

                // Grava uma comanda local
                boolean saved = helper.saveItem(quantity, tableId, productId, 1, price, timestamp, extraObs, uuid, Quantidade2.selectedItems);

                // helper.code is kept for the reload check below, which does not depend on saved.
                int status = helper.code;
                if (saved) {
                    // Marca conta como aberta
                    AppDatabase db = new AppDatabase(this);
                    db.open(0);
                    // Opens the table's account only if it is currently closed.
                    db.execute(String.format("UPDATE contas SET aberta = %1$d WHERE (aberta = %2$d AND id = %3$d)", 1, 0, tableId));
                    db.close();

                    // After a successful save with observations enabled, the picks, extra text,
                    // button count and label are reset so the next item starts empty.
                    if (hasObs) {
                        Quantidade2.selectedItems.clear();
                        obsList.clear();
                        extraObs = " ?";
                        String label = buildCountLabel();
                        obsButton.setText(label);
                        obsView.setText("");
                    }
                    dirty = true;
                } else {
                    showAlert("Error", (String) helper.result);
                }
                // Whenever helper.code is 0 or more, the picks are reset and the pending list
                // reloaded, whether saveItem returned true or false; a negative code leaves the
                // screen as it was.
                if (status > -1) {
                    Quantidade2.selectedItems.clear();
                    obsList.clear();
                    extraObs = " ?";
                    loadItems();
                }

            } else { // Informar Quantidade.
                Toast.makeText(this, this.getString(R.string.no_quantity), Toast.LENGTH_SHORT).show();
            }
        } else if (v == sendButton) {  /* -Enviar Todos Pedidos do Pedidos_Pendentes- */

            String message = "";
            String title = "";
            // This local quantity hides the static field and counts the orders sent.
            int quantity = 0;
            boolean hasOrders = false;
            boolean temWifi;
            WifiManager wifiManager = (WifiManager) Quantidade2.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            temWifi = (wifiManager != null) && wifiManager.isWifiEnabled();

            if (temWifi) {
                OrderSender orderSender = new OrderSender(this, MainActivity.servidorIp, MainActivity.servidorPorta, 1);
                // sendOrders returns whether anything was sent; processedCount then picks the
                // message, the singular one for exactly 1 and the plural one for any other count.
                hasOrders = orderSender.sendOrders(tableId, 1);

                if (hasOrders) {
                    quantity = orderSender.processedCount;
                } else {
                    message = orderSender.message;
                    title = orderSender.title;
                }
            } else {
                message = this.getString(R.string.wifi_off);
                title = "WiFi";
            }

            if (hasOrders) {
                if (quantity == 1) {
                    message = this.getString(R.string.text_alert_orders_sent_1);
                } else {
                    message = this.getString(R.string.text_alert_orders_sent_n);
                }

                showAlert(getString(R.string.text_title_service), message);

                // Update screen
                productId = 0;
                loadItems();
                dirty = false;

            } else {
                // A null message from OrderSender falls back to a generic sending error; the
                // Wi-Fi-off case always carries its own message.
                if (message != null) {
                    showAlert(title, message);
                } else {
                    message = this.getString(R.string.text_sending_error);
                    showAlert(getString(R.string.text_title_service), message);
                }
                // After a failed send the orders stay pending, so the account is flagged open both
                // here and in MainActivity.
                dirty = true;
                MainActivity.temComandaAberta = true;
            }


        } else if (v == obsButton) {  /* Botão -Observação- */

            if (hasObs) { // Não Abre sem Flag.
                // Same hand-off as in Quantidade1: the new Mesas.selecaoObs tells onResume to read
                // AppState back.
                Mesas.selecaoObs = new AppState();
                AppState.obsIds = Quantidade2.selectedItems;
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
        } else if (v == backButton) {  /* -Voltar- */

            // Back sets Grupos.returningFromProducts only outside socket mode.
            if (!MainActivity.usaSocket) {
                Grupos.returningFromProducts = true;
            }

            finish();
        } else if (v == mesasButton) {  /* << Mesas */

            Mesas.voltando = true;
            finish();
        } else if (v == increaseButton) {  /*+*/

            String n = "0" + quantityInput.getText().toString();
            // Same whole-number formatting as Quantidade1.formatNumber: 4.0 is shown as "4".
            quantity = Double.parseDouble(n) + 1;
            String z = String.valueOf(quantity);
            if (quantity == Math.floor(quantity)) z = z.replace(".0", "");
            quantityInput.setText(z.trim());
        } else if (v == decreaseButton) {  /*-*/

            String n = "0" + quantityInput.getText().toString();
            quantity = Double.parseDouble(n);
            // Values above 1 drop by one; 0 or an empty field resets to "1"; values above 0 up to
            // 1 stay unchanged.
            if (quantity > 1) {
                quantity -= 1;
                String z = String.valueOf(quantity);
                if (quantity == Math.floor(quantity)) z = z.replace(".0", "");
                quantityInput.setText(z.trim());
            } else if (quantity == 0) {
                quantityInput.setText("1");
            }
        }
    }


    /* Eventos */


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quantidade2);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            groupId = extras.getInt("id_grupo");
            tableId = extras.getInt("id_mesa");
            tableName = extras.getString("mesa");
            productId = extras.getInt("id_produto");
            productName = extras.getString("produto");
            hasObs = extras.getBoolean("tem_obs");
            price = extras.getString("preco");
            // Only true when the intent carried extras; without them onCreate never loads the
            // list.
            hasExtras = true;
        }

        Mesas.voltando = false;
        Quantidade2.selectedItems.clear();
        obsList.clear();
        extraObs = " ?";

        confirmButton = findViewById(R.id.btn_save);
        confirmButton.setOnClickListener(this);
        // Saving needs a product; with productId 0 the screen only lists and sends pending orders.
        confirmButton.setEnabled(productId > 0);

        sendButton = findViewById(R.id.btn_submit);
        sendButton.setOnClickListener(this);
        // canSend is still false here; loadItems below sets the button's real state.
        sendButton.setEnabled(canSend);

        mesasButton = findViewById(R.id.btn_mesas);
        mesasButton.setText("<< " + this.getString(R.string.btn_table));
        mesasButton.setOnClickListener(this);

        String t = "< " + this.getString((MainActivity.usaSocket) ? R.string.btn_back2 : R.string.btn_back1);
        backButton = findViewById(R.id.btn_voltar);
        backButton.setText(t);
        backButton.setOnClickListener(this);

        obsButton = findViewById(R.id.btn_obs);
        obsButton.setOnClickListener(this);
        obsButton.setEnabled(hasObs);
        obsButton.setText(buildCountLabel());

        increaseButton = findViewById(R.id.btn_increase_qty1);
        increaseButton.setOnClickListener(this);
        decreaseButton = findViewById(R.id.btn_decrease2_qty1);
        decreaseButton.setOnClickListener(this);

        formattedPrice = AppUtils.formatInput(price);

        quantityInput = findViewById(R.id.a1_quantity_value);
        quantityInput.setText("1");
        quantityInput.selectAll();

        summaryView = findViewById(R.id.c1_lbl_info);
        if (productId > 0) {
            summaryView.setText(tableName + " / " + productName + " / $ " + formattedPrice);
        } else {
            // Sem produto selecionado
            summaryView.setText(tableName + " -> " + getString(R.string.text_pending_orders));
            // List-only mode: quantity editing and back are off, leaving the tables and send
            // buttons.
            quantityInput.setEnabled(false);
            increaseButton.setEnabled(false);
            decreaseButton.setEnabled(false);
            backButton.setEnabled(false);
        }

        obsView = findViewById(R.id.obs);
        // A long press on the tables button is bound to FinishOnLongClickListener with code 1.
        mesasButton.setOnLongClickListener(new FinishOnLongClickListener(this, 1));

        itemList = findViewById(R.id.lv_obs);
        if (hasExtras) {
            loadItems();
        }
        // Taps on list items go to ItemClickListener with code 7.
        itemList.setOnItemClickListener(new ItemClickListener(7, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only a true value is copied, so destroying this screen can set
        // MainActivity.temComandaAberta but never clear it.
        if (dirty) {
            MainActivity.temComandaAberta = dirty;
            dirty = false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every resume while needsReload is true, before the observation copy below.
        if (needsReload) {
            loadItems();
        }

        // Recupera as observações escolhidas em Selecionar_Obs
        if (Mesas.selecaoObs != null) {
            // As in Quantidade1, copies the lists by reference and clears Mesas.selecaoObs so
            // later resumes skip this step.
            obsView.setText(AppState.obsLabel);
            obsView.setVisibility(AppState.obsVisibility);
            selectedItems = AppState.obsIds;
            obsList = AppState.obsTexts;
            extraObs = AppState.extraObs;
            Mesas.selecaoObs = null;
        }

        obsButton.setText(buildCountLabel());
    }
}
