package query;

import android.content.Context;
import android.database.Cursor;

import database.AppDatabase;

import java.text.DecimalFormat;

/**
 * Query 16: a table's pending order items, the comanda rows of record type 1 still to be sent
 * (controle = 1), oldest first.
 */
public final class ItemQuery {
    public final int kind;
    public final Context context;
    /**
     * The comanda ids of the rows run returned, by position.
     */
    public int[] ids;

    public ItemQuery(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    /**
     * args[0] is the table id. Gives one label per item, "quantity x product" (e.g. "1,5 x Chopp"),
     * or null when the table has none.
     */
    public String[] run(String[] args) {
        String[] labels = null;
        ids = null;
        try (AppDatabase db = new AppDatabase(context)) {
            db.open(1);
            Cursor cursor = db.database.rawQuery("SELECT c.id, c.quantidade, p.nome FROM comanda c"
                    + " LEFT JOIN produtos p ON p.id = c.id_produto"
                    + " WHERE c.controle = 1 AND c.tipo_reg = 1 AND c.id_conta = ? ORDER BY c.data, c.id", args);
            if (cursor.getCount() > 0) {
                labels = new String[cursor.getCount()];
                ids = new int[cursor.getCount()];
                DecimalFormat df = new DecimalFormat("0.###");
                for (int i = 0; cursor.moveToNext(); i++) {
                    ids[i] = cursor.getInt(0);
                    String nome = cursor.isNull(2) ? "" : cursor.getString(2).trim();
                    labels[i] = df.format(cursor.getDouble(1)).replace(".", ",") + " x " + nome;
                }
            }
            cursor.close();
        }
        return labels;
    }
}
