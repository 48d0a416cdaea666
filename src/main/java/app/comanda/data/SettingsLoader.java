/*
 * Loads device, waiter and connection settings from the local database into public fields for
 * MainActivity to read. Each load method first clears error and, on a caught failure, stores the
 * message there instead of throwing, so callers check error after each call. loadSettings reads
 * the schema version and calls db.upgrade below version 6 before it reads parametros.
 */
package app.comanda.data;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;

import br.com.alnerel.comanda1.MainActivity;
import br.com.alnerel.comanda1.R;

import database.AppDatabase;

import java.io.IOException;

public final class SettingsLoader {
    public final MainActivity activity;
    public int garconId;
    public String garconName;
    public String error;
    public String serverIp;
    public int serverPort;
    public int syncTimeout;
    public boolean optionB2;
    public boolean optionN3;
    public int dbVersion;
    public boolean optionN4;
    public int formType;
    public boolean optionB1;

    public SettingsLoader(MainActivity activity) {
        // The connection defaults remain when parametros has no row with id 1.
        this.garconId = 0;
        this.garconName = null;
        this.error = null;
        this.serverIp = "192.168.1.100";
        this.serverPort = 6881;
        this.syncTimeout = 2000;
        this.optionB2 = false;
        this.optionN3 = false;
        this.dbVersion = 0;
        this.optionN4 = false;
        this.formType = 2;
        this.optionB1 = false;
        this.activity = activity;
    }

    /**
     * Sets optionB1 from opcaob1 of the device's row; with no row it keeps its previous value.
     */
    public final void loadDeviceOption(String deviceId) {
        String[] fields = new String[]{"opcaob1"};
        String[] args = new String[]{deviceId};
        this.error = null;
        try {
            AppDatabase db = new AppDatabase(this.activity);
            db.open(1);
            Cursor cursor = db.database.query("dispositivos", fields, "id_device = ?", args, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                this.optionB1 = cursor.getInt(cursor.getColumnIndex("opcaob1")) != 0;
            }
            cursor.close();
            db.close();
        } catch (SQLiteException exc) {
            this.error = exc.getMessage();
        }
    }

    public final boolean loadWaiter(String deviceId) throws IOException {
        Context context = this.activity;
        String[] fields = new String[]{"id", "nome"};
        String[] args = new String[]{deviceId};
        this.error = null;
        try {
            AppDatabase db = new AppDatabase(context);
            // When checkDatabase returns false, waiter 1 is bound to MainActivity.idDispositivo
            // first; a SQLException there is dropped and the lookup by the deviceId argument still
            // runs.
            if (!db.checkDatabase()) {
                // A new database assigns the first waiter to this device
                try {
                    db.open(0);
                    // sqlEscapeString wraps the id in quotes as a SQL string literal.
                    String sql = "UPDATE garçons SET id_device = " + DatabaseUtils.sqlEscapeString(String.valueOf(MainActivity.idDispositivo)) + " WHERE id = 1";
                    db.execute(sql);
                    db.close();
                } catch (SQLException ignored) {
                }
            }
            db.open(1);
            Cursor cursor = db.database.query("garçons", fields, "id_device = ?", args, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                this.garconId = cursor.getInt(cursor.getColumnIndex("id"));
                this.garconName = cursor.getString(cursor.getColumnIndex("nome"));
            } else {
                // A device with no waiter gets id 0 and the garcom_sem_nome string, and the method
                // still returns true.
                this.garconId = 0;
                this.garconName = context.getString(R.string.garcom_sem_nome);
            }
            cursor.close();
            db.close();
            return true;
        } catch (RuntimeException exc) {
            this.error = exc.getMessage();
            return false;
        }
    }

    public final void loadSettings() throws IOException {
        Context context = this.activity;
        String[] fields = new String[]{"ip", "porta", "opcaob2", "opcaon2", "opcaon3", "opcaon4", "tipoform"};
        this.error = null;
        try {
            AppDatabase db = new AppDatabase(context);
            db.open(1);
            String[] versionFields = new String[]{"versao_banco"};
            // With no parametros row dbVersion stays 0, so upgrade is called with 0.
            Cursor cursor = db.database.query("parametros", versionFields, "id = 1", null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                this.dbVersion = cursor.getInt(cursor.getColumnIndex("versao_banco"));
            }
            cursor.close();
            db.close();
            if (this.dbVersion < 6) {
                db.upgrade(this.dbVersion);
            }
            db.open(1);
            Cursor cursor2 = db.database.query("parametros", fields, "id = 1", null, null, null, null);
            if (cursor2.getCount() > 0) {
                cursor2.moveToFirst();
                this.serverPort = cursor2.getInt(cursor2.getColumnIndex("porta"));
                this.serverIp = cursor2.getString(cursor2.getColumnIndex("ip")).trim();
                this.optionB2 = cursor2.getInt(cursor2.getColumnIndex("opcaob2")) != 0;
                this.optionN3 = cursor2.getInt(cursor2.getColumnIndex("opcaon3")) != 0;
                this.syncTimeout = cursor2.getInt(cursor2.getColumnIndex("opcaon2"));
                this.optionN4 = cursor2.getInt(cursor2.getColumnIndex("opcaon4")) != 0;
                this.formType = cursor2.getInt(cursor2.getColumnIndex("tipoform"));
            } else {
                // A missing row sets error but does not return, so the timeout check still runs,
                // on the default 2000.
                this.error = context.getString(R.string.erro_parametros);
            }
            cursor2.close();
            db.close();
            // Enforce a minimum timeout of 1000 and persist it
            if (this.syncTimeout < 1000) {
                // E.g. a stored opcaon2 of 500 becomes 1000 in memory and in the database.
                this.syncTimeout = 1000;
                // The UPDATE has no WHERE, so every parametros row gets 1000.
                String sql = String.format("UPDATE parametros SET opcaon2 = %d", 1000);
                db.open(0);
                db.execute(sql);
                db.close();
            }
        } catch (RuntimeException exc) {
            this.error = exc.getMessage();
        }
    }
}
