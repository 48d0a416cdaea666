/*
 * Sends pending order records from the local comanda table to the server one row at a time and
 * marks each handled row. sendOrders selects rows still flagged controle = 1, builds an item or
 * account message per row through AppUtils, and sends it with a RemoteCommand. processedCount and
 * rowCount then show whether every row was handled, while title and message carry any error text
 * for the caller to display.
 */
package app.comanda.data;

import android.content.Context;
import android.database.Cursor;

import br.com.alnerel.comanda1.MainActivity;

import database.AppDatabase;
import util.AppUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public final class OrderSender {
    public final Context context;
    public int processedCount = 0;
    public int rowCount = 0;
    public final int mode;
    public final int printerId;
    public final String printerName;
    /**
     * Counts are reset at the start of sendOrders, but title and message are set only on an error
     * or empty queue, so otherwise they keep earlier values.
     */
    public String title;
    public String message;

    public OrderSender(Context context, String printerName, int printerId, int mode) {
        this.title = null;
        this.message = null;
        this.context = context;
        this.printerName = printerName;
        this.printerId = printerId;
        this.mode = mode;
    }

    public final boolean sendOrders(int contaId, int tipoReg) {
        this.processedCount = 0;
        this.rowCount = 0;
        Context context = this.context;
        AppDatabase db = new AppDatabase(context);
        db.open(0);
        RemoteCommand remote = new RemoteCommand(this.printerId, context, this.printerName);
        int result = -1;
        // Filters apply only when positive; e.g. contaId 7 and tipoReg 0 end as "FROM comanda
        // WHERE (controle = 1 AND id_conta = 7) ORDER BY tipo_reg, data", so type 1 rows precede
        // type 2.
        String sql = contaId > 0 ? " WHERE (controle = 1 AND id_conta = " + contaId : " WHERE (controle = 1";
        String sql2 = "SELECT id, id_conta, id_produto, id_garçom, quantidade, data, obs_selec, obs_extra, id_auxiliar, tipo_reg FROM comanda" + (tipoReg > 0 ? sql + " AND tipo_reg = " + tipoReg : sql) + ") ORDER BY tipo_reg, data";
        Cursor cursor = db.database.rawQuery(sql2, null);
        this.rowCount = cursor.getCount();
        if (this.rowCount > 0) {
            ArrayList<String> selectedObsList = new ArrayList<>();
            cursor.moveToFirst();
            int productId = 1;
            double quantidade = 0.0;
            String auxiliarId = "";
            String obsExtra = "";
            while (!cursor.isAfterLast()) {
                String data = cursor.getString(cursor.getColumnIndex("data"));
                long tDiff = 0;
                try {
                    long time = new Date().getTime();
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    format.setLenient(false);
                    // A data string failing the strict parse leaves date at now, and any other
                    // exception leaves tDiff 0, so such rows count as fresh and are sent.
                    Date date = new Date();
                    try {
                        date = format.parse(data);
                    } catch (ParseException ignored) {
                    }
                    tDiff = time - date.getTime();
                } catch (Exception ignored) {
                }
                // Records older than 40 minutes are marked as done without being sent
                if (tDiff < 2400000) {
                    // contaId is overwritten with each row's account, which the name lookup below
                    // uses.
                    contaId = cursor.getInt(cursor.getColumnIndex("id_conta"));
                    int idGarcom = cursor.getInt(cursor.getColumnIndex("id_garçom"));
                    int iTipoReg = cursor.getInt(cursor.getColumnIndex("tipo_reg"));
                    // Only type 1 rows reload product, quantity and observations; a type 2 row
                    // keeps the previous item's productId for the name lookup.
                    if (iTipoReg == 1) {
                        productId = cursor.getInt(cursor.getColumnIndex("id_produto"));
                        quantidade = cursor.getDouble(cursor.getColumnIndex("quantidade"));
                        auxiliarId = cursor.getString(cursor.getColumnIndex("id_auxiliar"));
                        String selObs = cursor.getString(cursor.getColumnIndex("obs_selec"));
                        selectedObsList.clear();
                        obsExtra = cursor.getString(cursor.getColumnIndex("obs_extra"));
                        if (!selObs.isEmpty()) {
                            // Limit 0 drops trailing empty strings and remove takes only the first
                            // "", e.g. "|a|b|" gives ["", "a", "b"] and then ["a", "b"].
                            String[] parts = selObs.split("\\|", 0);
                            selectedObsList = new ArrayList<>(parts.length);
                            selectedObsList.addAll(Arrays.asList(parts));
                            if (selectedObsList.contains("")) {
                                selectedObsList.remove("");
                            }
                            obsExtra = cursor.getString(cursor.getColumnIndex("obs_extra"));
                        }
                    }
                    String frase = "";
                    if (iTipoReg == 1) {
                        frase = AppUtils.buildOrderMessage(quantidade, idGarcom, contaId, productId, MainActivity.idDispositivo, obsExtra, auxiliarId, data, selectedObsList);
                    } else if (iTipoReg == 2) {
                        frase = AppUtils.buildAccountMessage(MainActivity.idDispositivo, idGarcom, contaId);
                    }
                    result = remote.send(frase);
                } else {
                    result = 0;
                }
                // These stop the loop before the row is marked, so it stays pending and
                // processedCount ends below rowCount.
                if (result == -1 || result == -2) {
                    break;
                }
                int columnIndex = cursor.getColumnIndex("id");
                // Every other result marks and counts the row, including the error codes below.
                db.execute(String.format("UPDATE comanda SET controle = %d WHERE id = %d", 0, cursor.getInt(columnIndex)));
                this.processedCount++;
                if (result != 0) {
                    // 40 to 49 name the account and product from local tables and stop; 4 stops
                    // with the remote error; 5 and 30 to 34 record it and continue; other nonzero
                    // codes continue silently.
                    if (result >= 40 && result < 50) {
                        String nome = "";
                        DbHelper util = new DbHelper(context);
                        String[] rowContas = util.rawQueryFirstRow("SELECT nome FROM contas WHERE id = ?", new String[]{String.valueOf(contaId)}, 1);
                        if (rowContas != null) {
                            nome = rowContas[0];
                        }
                        DbHelper util2 = new DbHelper(context);
                        String[] rowProdutos = util2.rawQueryFirstRow("SELECT nome FROM produtos WHERE id = ?", new String[]{String.valueOf(productId)}, 1);
                        String nome2 = "";
                        if (rowProdutos != null) {
                            nome2 = rowProdutos[0];
                        }
                        this.title = remote.errorMessage;
                        StringBuilder sb = new StringBuilder("> " + nome + "\r\n");
                        sb.append("> ").append(nome2).append("\r\n").append("\n").append(remote.errorDetail);
                        this.message = sb.toString();
                        break;
                    }
                    if (result == 4) {
                        this.title = remote.errorMessage;
                        this.message = remote.errorDetail;
                        break;
                    } else if (result == 5 || (result >= 30 && result <= 34)) {
                        this.title = remote.errorMessage;
                        this.message = remote.errorDetail;
                    }
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        if (this.mode == 1 && this.rowCount == 0) {
            this.title = "Enviar Pedido(s)";
            this.message = "Sem pedido(s) a enviar!";
            // -1 makes completed false, since rowCount is 0.
            this.processedCount = -1;
        }
        boolean completed = this.rowCount == this.processedCount;
        // A code 4 stop on the last row still counts it, so the counts match; this returns false
        // anyway.
        if (result == 4) {
            return false;
        }
        return completed;
    }
}
