package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The device's SQLite database. open(0) opens it for writing, open(1) for reading, and the open
 * database is {@link #database}. A new database gets the version 6 schema and the initial rows; an
 * older one is brought to version 6 by {@link #upgrade(int)}.
 */
public final class AppDatabase extends SQLiteOpenHelper implements AutoCloseable {
    private static final String NAME = "comanda.db";

    /**
     * Schema version 6: the first item of each row is the table, the others its columns. The
     * defaults also fill the columns added to an older database.
     */
    private static final String[][] TABLES = {
            {"garçons", "id INTEGER PRIMARY KEY", "nome TEXT DEFAULT ''", "id_device TEXT DEFAULT ''"},
            {"contas", "id INTEGER PRIMARY KEY", "nome TEXT DEFAULT ''", "aberta INTEGER DEFAULT 0"},
            {"grupos", "id INTEGER PRIMARY KEY", "nome TEXT DEFAULT ''", "icone TEXT DEFAULT ''"},
            {"produtos", "id INTEGER PRIMARY KEY", "nome TEXT DEFAULT ''", "unidade TEXT DEFAULT 'un'",
                    "preco REAL DEFAULT 0", "id_grupo INTEGER DEFAULT 0", "id_local INTEGER DEFAULT 0",
                    "obspedido INTEGER DEFAULT 0", "icone TEXT DEFAULT ''"},
            {"obs_pedidos", "id INTEGER PRIMARY KEY", "id_grupo INTEGER DEFAULT 0", "obs TEXT DEFAULT ''"},
            {"dispositivos", "id_device TEXT DEFAULT ''", "id_garçom INTEGER DEFAULT 0",
                    "bloqueado INTEGER DEFAULT 0", "opcaob1 INTEGER DEFAULT 0"},
            {"parametros", "id INTEGER PRIMARY KEY", "ip TEXT DEFAULT '127.0.0.1'", "porta INTEGER DEFAULT 6881",
                    "opcaob1 INTEGER DEFAULT 0", "opcaob2 INTEGER DEFAULT 0", "opcaon2 INTEGER DEFAULT 2000",
                    "opcaon3 INTEGER DEFAULT 0", "opcaon4 INTEGER DEFAULT 0", "tipoform INTEGER DEFAULT 2",
                    "int_cta_ini INTEGER DEFAULT 1", "int_cta_fim INTEGER DEFAULT 999",
                    "versao_banco INTEGER DEFAULT 6"},
            {"itenscaixa", "id INTEGER PRIMARY KEY", "nome TEXT DEFAULT ''", "ordem INTEGER DEFAULT 0",
                    "desconto INTEGER DEFAULT 0", "retificador INTEGER DEFAULT 0"},
            {"comanda", "id INTEGER PRIMARY KEY", "id_conta INTEGER DEFAULT 0", "id_produto INTEGER DEFAULT 0",
                    "id_garçom INTEGER DEFAULT 0", "quantidade REAL DEFAULT 0", "preço REAL DEFAULT 0",
                    "data TEXT DEFAULT ''", "obs_selec TEXT DEFAULT ''", "obs_extra TEXT DEFAULT ''",
                    "id_auxiliar TEXT DEFAULT ''", "tipo_reg INTEGER DEFAULT 0", "controle INTEGER DEFAULT 0"},
            {"dados_pix", "id INTEGER PRIMARY KEY", "chavepix TEXT DEFAULT ''", "recebedor TEXT DEFAULT ''",
                    "cidade TEXT DEFAULT ''"},
    };

    /**
     * Initial rows (id 1): the parameters with their defaults (the server at this machine), blank
     * Pix data, and the first waiter, whom a new database links to this device.
     */
    private static final String[] SEED = {
            "INSERT OR IGNORE INTO parametros (id) VALUES (1)",
            "INSERT OR IGNORE INTO dados_pix (id) VALUES (1)",
            "INSERT OR IGNORE INTO garçons (id, nome) VALUES (1, 'Garçom 1')",
    };

    private final Context context;
    public SQLiteDatabase database;

    public AppDatabase(Context context) {
        super(context, NAME, null, 1);
        this.context = context;
    }

    /**
     * The database file exists; false before the first open creates it.
     */
    public boolean checkDatabase() {
        return context.getDatabasePath(NAME).exists();
    }

    /**
     * mode 0 opens for writing, 1 for reading.
     */
    public void open(int mode) {
        database = mode == 0 ? getWritableDatabase() : getReadableDatabase();
    }

    public void execute(String sql) {
        database.execSQL(sql);
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        return database.update(table, values, where, args);
    }

    @Override
    public synchronized void close() {
        super.close();
        database = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createSchema(db);
    }

    /**
     * The schema version lives in parametros.versao_banco and {@link #upgrade(int)} follows it,
     * so the file's own version number is left alone both ways.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Brings a database of an older schema version to version 6: missing tables and columns are
     * added, the initial rows are put where absent, and versao_banco becomes 6.
     */
    public void upgrade(int version) {
        open(0);
        createSchema(database);
        database.execSQL("UPDATE parametros SET versao_banco = 6");
        close();
    }

    /**
     * Creates each table that is missing and adds each column a table lacks, then the initial
     * rows.
     */
    private static void createSchema(SQLiteDatabase db) {
        for (String[] table : TABLES) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table[0] + "\" (");
            for (int i = 1; i < table.length; i++) {
                sql.append(i > 1 ? ", " : "").append(table[i]);
            }
            db.execSQL(sql.append(")").toString());

            ArrayList<String> columns = new ArrayList<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table[0] + "\")", null);
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase(Locale.ROOT));
            }
            cursor.close();
            for (int i = 1; i < table.length; i++) {
                String column = table[i].substring(0, table[i].indexOf(' '));
                if (!columns.contains(column) && !table[i].contains("PRIMARY KEY")) {
                    db.execSQL("ALTER TABLE \"" + table[0] + "\" ADD COLUMN " + table[i]);
                }
            }
        }
        for (String sql : SEED) {
            db.execSQL(sql);
        }
    }
}
