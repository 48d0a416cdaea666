/*
 * Fetches server tables page by page through SocketClient, rewrites the matching local tables,
 * then tidies the comanda rows. syncData drives this: for each table number it requests pages,
 * clears the table on the first page, splits each reply into records and passes their fields to
 * insertRows. Fields serve both uses: payload is the host text when syncing and the view when
 * translating, errorCode is the last server status or the starting offset, and result is the last
 * reply or an error text.
 */
package app.comanda.data;

import messages.StyledAttributes;

import util.AppUtils;

import database.AppDatabase;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;
import android.view.View;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import animation.AnimationUtils;

import br.com.alnerel.comanda1.Configuracoes;
import br.com.alnerel.comanda1.MainActivity;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;

// Downloads the tables from the server into the local database; the View constructor
// serves a separate use that moves a view during an insets animation.
@SuppressWarnings("all")
public final class SyncTask {
    public final Object payload;

    public int errorCode = 0;

    /**
     * syncData, deleteTable and insertRows cast this to Configuracoes, so they need the first
     * constructor.
     */
    public Object owner;

    public int port;

    public Serializable result = null;

    public SyncTask(Configuracoes owner, String payload, int port) {
        this.owner = owner;
        this.payload = payload;
        this.port = port;
    }

    /**
     * Leaves owner null, so an object built this way suits only applyInsetsTranslation.
     */
    public SyncTask(View view) {
        this.result = new int[2];
        this.payload = view;
    }

    /**
     * Tables run from firstTable to lastTable inclusive. Each request carries the table, the page
     * counted from 1, the full range and both code bounds.
     */
    public void syncData(int firstTable, int lastTable, int startCode, int endCode) {
        int table = firstTable;
        Configuracoes ctx;
        tables:
        while (true) {
            ctx = (Configuracoes) this.owner;
            if (table > lastTable) {
                break;
            }
            int page = 0;
            while (true) {
                page++;
                // For example, table 4, page 2, range 1 to 8 and codes 0 to 999999 give
                // "|7|<device>|8|<operator>|4|2|1|8|0|999999|" before prepareRequest.
                String request = AppUtils.prepareRequest("|7|" + MainActivity.idDispositivo + "|8|"
                        + MainActivity.idOperador + "|" + table + "|" + page + "|" + firstTable + "|"
                        + lastTable + "|" + startCode + "|" + endCode + "|");
                try {
                    // A new client is made for every page, and payload must hold the host text
                    // here.
                    SocketClient client = new SocketClient(port, ctx, (String) payload);
                    String response = client.send(request);
                    this.result = response;
                    int code = client.status;
                    this.errorCode = code;

                    // A nonzero status replaces the reply with its message. It also stops all
                    // remaining tables through the errorCode check below.
                    if (code != 0) {
                        this.result = new StyledAttributes(ctx).messageFor(code);
                    } else if (response == null) {
                        this.result = ctx.getString(2131755214);
                    } else {
                        // The count is the text before the first pipe, so "12|..." gives 12. A
                        // reply with no pipe gives -1 and stores no records. A non-numeric prefix
                        // throws NumberFormatException, which is caught below as a
                        // RuntimeException.
                        int posicao = response.indexOf("|");
                        int count;
                        if (posicao > -1) {
                            count = Integer.parseInt(((String) this.result).substring(0, posicao));
                        } else {
                            count = -1;
                        }
                        // the first page replaces the table's contents
                        if (page == 1) {
                            // This runs even when the page holds no records, so an empty first
                            // page still leaves the table empty.
                            this.deleteTable(table);
                        }

                        if (count > -1) {
                            // The pipe before the records is kept. Each record then loses its
                            // first and last character, so "|5|Ana|" becomes "5|Ana". Splitting
                            // with limit -1 keeps empty fields.
                            String records = ((String) this.result).substring(posicao);
                            this.result = records;
                            String[] stringArray = records.split(Delimiters.degreeSign, 0);
                            for (int i = 0; i < stringArray.length; i++) {
                                String record = stringArray[i];
                                stringArray[i] = record.subSequence(1, record.length() - 1).toString();
                                this.insertRows(stringArray[i].split("\\|", -1), table);
                            }
                        }
                        this.result = null;
                        // a positive count requests the next page of the same table
                        if (count > 0) {
                            continue;
                        }
                    }
                } catch (SocketException s) {
                    this.result = "Error socket: " + s.getMessage();
                } catch (UnknownHostException h) {
                    this.result = "Error host unknown: " + h.getMessage();
                } catch (IOException e2) {
                    this.result = "Error IO: " + e2.getMessage();
                } catch (RuntimeException e3) {
                    this.result = "Error runtime: " + e3.getMessage();
                }

                // Only a nonzero server status ends the whole sync. Any other page that does not
                // continue moves on to the next table number.
                if (this.errorCode != 0) {
                    break;
                }
                table++;
                continue tables;
            }
            break;
        }

        // cleanup is best effort; database errors here are ignored
        try (AppDatabase db = new AppDatabase(ctx)) {
            db.open(0);

            if (endCode > 100000) {
                db.execute("DELETE FROM contas WHERE (id = 111111 OR id = 111222)");
            }

            // After the tables are replaced, comanda rows whose account or product no longer
            // exists get controle 0.
            db.execute("UPDATE comanda SET controle = 0 WHERE id_conta NOT IN (Select id From contas)");

            db.execute("UPDATE comanda SET controle = 0 WHERE id_produto NOT IN (Select id From produtos)");

            // SQLite refuses VACUUM inside an open transaction, so the step is skipped then.
            if (!db.database.inTransaction()) {
                db.database.execSQL("VACUUM");
            }

        } catch (SQLiteException exception) {
        }
    }

    /**
     * Maps table numbers to DELETE statements. Number 7 and unlisted numbers delete nothing, which
     * keeps the single parameters row for insertRows to update.
     */
    public void deleteTable(int table) {
        String sql;

        switch (table) {
            case 1:
                sql = "Delete From Garçons;";
                break;
            case 2:
                sql = "Delete From Contas;";
                break;
            case 3:
                sql = "Delete From Grupos;";
                break;
            case 4:
                sql = "Delete From Produtos;";
                break;
            case 5:
                sql = "Delete From Obs_Pedidos;";
                break;
            case 6:
                sql = "Delete From Dispositivos;";
                break;
            case 8:
                sql = "Delete From ItensCaixa;";
                break;
            default:
                sql = "";
        }

        if (!sql.equals("")) {
            AppDatabase db = new AppDatabase((Configuracoes) this.owner);
            db.open(0);
            db.execute(sql);
            db.close();
        }
    }

    /**
     * A number outside 1 to 8 leaves colunas null, so the array creation throws
     * NullPointerException, which syncData catches as a RuntimeException.
     */
    public void insertRows(String[] data, int table) {
        int index = 0;
        String tabela = "";
        String[] colunas = null;
        switch (table) {
            case 1:
                colunas = new String[]{"id", "nome"};
                tabela = "garçons";
                break;
            case 2:
                colunas = new String[]{"id", "nome", "aberta"};
                tabela = "contas";
                break;
            case 3:
                colunas = new String[]{"id", "nome", "icone"};
                tabela = "grupos";
                break;
            case 4:
                colunas = new String[]{"id", "nome", "unidade", "preco", "id_grupo", "id_local", "obspedido", "icone"};
                tabela = "produtos";
                break;
            case 5:
                colunas = new String[]{"id", "id_grupo", "obs"};
                tabela = "obs_pedidos";
                break;
            case 6:
                colunas = new String[]{"id_device", "id_garçom", "bloqueado", "opcaob1"};
                tabela = "dispositivos";
                break;
            case 7:
                colunas = new String[]{"opcaob1", "opcaob2"};
                tabela = "parametros";
                break;
            case 8:
                colunas = new String[]{"id", "nome", "ordem", "desconto", "retificador"};
                tabela = "itenscaixa";
                break;
        }
        String[] arrayCampos = new String[colunas.length];

        int tamanho = arrayCampos.length;

        // missing trailing fields are stored as empty text
        if (tamanho > data.length) {
            for (int i = data.length; i < tamanho; i++) {
                arrayCampos[i] = "";
            }
            tamanho = data.length;
        }

        // With 3 columns and 2 fields, index 2 was set to "" and only 2 values are trimmed and
        // copied. Fields beyond the column count are dropped.
        for (int i = 0; i < tamanho; i++) {
            arrayCampos[i] = data[i].trim();
        }

        DbHelper db = new DbHelper((Configuracoes) owner);
        // the parameters table has a single row that is updated in place
        if (table != 7) {
            db.insertRow(tabela, colunas, arrayCampos);
        } else {
            try (AppDatabase banco = new AppDatabase((Configuracoes) owner)) {
                banco.open(0);
                ContentValues contentValues = new ContentValues();
                for (; index < colunas.length; index++) {
                    contentValues.put(colunas[index], arrayCampos[index]);
                }
                String[] args = null;
                // Only the row with id 1 is changed; if it does not exist, the update writes
                // nothing.
                banco.update(tabela, contentValues, "id = 1", args);
            }
        }
    }

    /**
     * Only the first animation whose type mask includes the IME is applied; the loop stops there.
     */
    public void applyInsetsTranslation(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> animations) {
        Iterator<WindowInsetsAnimationCompat> iter = animations.iterator();
        while (true) {
            if (!iter.hasNext()) {
                break;
            }

            WindowInsetsAnimationCompat anim = iter.next();
            if ((anim.getTypeMask() & WindowInsetsCompat.Type.ime()) != 0) {
                // moves the view from the stored offset towards 0 as the animation runs
                // errorCode is the starting offset here. The cast needs the View constructor's
                // payload.
                float value = AnimationUtils.lerp(errorCode, 0, anim.getInterpolatedFraction());
                ((View) payload).setTranslationY(value);
                break;
            }
        }
    }
}
