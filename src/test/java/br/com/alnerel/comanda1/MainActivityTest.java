/*
 * Checks what the main screen shows when it starts. On a new database it shows Garçom 1 with six
 * options. On a version 5 database built by hand it is expected to upgrade the schema to 6 and to
 * take the waiter, port and flags from the old rows. Each test sets the Android id first, because
 * the activity reads it while starting.
 */
package br.com.alnerel.comanda1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import app.comanda.data.TextCount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the start, on a new and on an old database, in waiter and in admin mode. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * modoAdmin is a static that the second test turns on, so it is reset after every test to
     * start the next one in waiter mode.
     */
    @After
    public void waiterMode() {
        MainActivity.modoAdmin = false;
    }

    /**
     * Gives the label of one row of the main options list, whose adapter items are TextCount
     * values.
     */
    private static String option(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.listView2);
        return ((TextCount) list.getAdapter().getItem(position)).text;
    }

    @Test
    public void startsOnNewDatabaseWithWaiterOneAndSixOptions() {
        // Only the first 8 characters count, and a new database does not know a1b2c3d4, so the
        // operator is Garçom 1 with id 1.
        ServerProcess.deviceId(RuntimeEnvironment.getApplication(), "a1b2c3d4e5f60718");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = main.findViewById(R.id.textView15);
        assertEquals(main.getString(R.string.fs_operador) + " Garçom 1", status.getText().toString());
        assertEquals(1, MainActivity.idOperador);
        ListView list = main.findViewById(R.id.listView2);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(main.getString(R.string.br_comandar), option(main, 0));
        // On a waiter device the third row offers permitirConta, while the admin test expects
        // ativarConta in the same row.
        assertEquals(main.getString(R.string.permitirConta), option(main, 2));
    }

    @Test
    public void oldDatabaseIsUpgradedToSixAndAnAdminDeviceGetsTheAdminOptions() {
        Application app = RuntimeEnvironment.getApplication();
        ServerProcess.deviceId(app, "caixa0010000000");
        // The databases folder may not exist before the app has opened anything, and
        // openOrCreateDatabase needs that folder.
        app.getDatabasePath("comanda.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("comanda.db"), null);
        // Writes a version 5 schema with no tipoform column: waiter 3 is tied to device caixa001,
        // the first 8 characters of the id set above.
        old.execSQL("CREATE TABLE garçons (id INTEGER PRIMARY KEY, nome TEXT, id_device TEXT)");
        old.execSQL("INSERT INTO garçons VALUES (3, 'Ana', 'caixa001')");
        old.execSQL("CREATE TABLE dispositivos (id_device TEXT, id_garçom INTEGER, opcaob1 INTEGER)");
        old.execSQL("INSERT INTO dispositivos VALUES ('caixa001', 3, 1)");
        old.execSQL("CREATE TABLE parametros (id INTEGER PRIMARY KEY, ip TEXT, porta INTEGER,"
                + " opcaob2 INTEGER, opcaon2 INTEGER, opcaon3 INTEGER, versao_banco INTEGER)");
        old.execSQL("INSERT INTO parametros VALUES (1, '127.0.0.1', 7000, 1, 3000, 0, 5)");
        old.close();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(3, MainActivity.idOperador);
        assertEquals(7000, MainActivity.servidorPorta);
        assertTrue(MainActivity.usaSocket);
        // Flags 0 is SQLiteDatabase.OPEN_READWRITE, and the file is reopened here to read what the
        // upgrade wrote.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("comanda.db").getPath(), null, 0);
        try (Cursor c = db.rawQuery("SELECT versao_banco, tipoform FROM parametros WHERE id = 1", null)) {
            c.moveToFirst();
            // The upgrade is expected to set versao_banco to 6 and to add tipoform, whose stored
            // value must match the static tipoForm.
            assertEquals(6, c.getInt(0));
            assertEquals(MainActivity.tipoForm, c.getInt(1));
        }
        db.close();
        // caixa001 is expected to start in admin mode, so rows 2 and 3 switch to ativarConta and
        // bt_fecharConta0.
        assertTrue(MainActivity.modoAdmin);
        assertEquals(main.getString(R.string.ativarConta), option(main, 2));
        assertEquals(main.getString(R.string.bt_fecharConta0), option(main, 3));
    }
}
