/*
 * Opens the settings list from the main screen's second option and checks each entry. Six entries
 * start a screen. The other two ask first, then import all data or refresh the products from a
 * ServerProcess shared by the class. The main screen's controller is kept in a static so that
 * later helpers can resume it to read the operator label again. Each test calls openSettings
 * first, because it sets the device id, turns Wi-Fi on and points the app at the server.
 */
package br.com.alnerel.comanda1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import database.AppDatabase;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 12: the settings list opened from the main screen, and what each of its entries does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Shared by every test in the class. main holds the controller of the latest main screen built
     * by openSettings.
     */
    static ServerProcess server;
    static ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerProcess.start();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** Statics outlive a test, and a new database without this device keeps the mode. */
    @After
    public void waiterMode() {
        MainActivity.modoAdmin = false;
    }

    /** The main screen on this device (Wi-Fi on, pointed at the server), then its settings option. */
    static Configuracoes openSettings(String androidId) {
        // The Android id has to be set before the main screen is built, because that start reads
        // it.
        Application app = RuntimeEnvironment.getApplication();
        ServerProcess.deviceId(app, androidId);
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        MainActivity.precisaRecarregar = false;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // pointApp needs the database that setup has just created, so it has to come after setup.
        server.pointApp(main.get());
        ListView list = main.get().findViewById(R.id.listView2);
        Intent next = click(main.get(), list, 1);
        assertEquals(Configuracoes.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Configuracoes.class, next).setup().get();
    }

    /** Taps a list row; gives the intent the screen started, if any. */
    static Intent click(Activity screen, ListView list, int position) {
        // The position serves as the row id too. The result is null when the tap started no
        // screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Taps a settings entry that asks first, and answers yes. */
    static void confirm(int position) {
        // Builds a separate settings screen without an intent, taps the entry and answers yes. It
        // then idles the looper so the work posted after the answer runs, and the screen is
        // expected to finish.
        Configuracoes config = Robolectric.buildActivity(Configuracoes.class).setup().get();
        click(config, config.findViewById(R.id.list), position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(config.isFinishing());
    }

    static String operator() {
        // The test relies on this pause and resume to make the main screen show the current
        // operator before the label is read.
        main.pause().resume();
        return ((TextView) main.get().findViewById(R.id.textView15)).getText().toString();
    }

    /**
     * Returns the first column of the first row. A query with no rows would fail on getInt, so
     * every query passed here must return a row.
     */
    static int count(String sql) {
        try (AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication())) {
            db.open(1);
            Cursor c = db.database.rawQuery(sql, null);
            c.moveToFirst();
            int n = c.getInt(0);
            c.close();
            return n;
        }
    }

    @Test
    public void listShowsVersionAndEachEntryOpensItsScreen() {
        Configuracoes config = openSettings("salao0020000000");
        assertEquals("Versão 1.0", config.tv_versao.getText().toString());
        ListView list = config.findViewById(R.id.list);
        // There are eight entries. The screens array gives the screen each one is expected to
        // open, with null for the two that ask first.
        assertEquals(8, list.getAdapter().getCount());
        Class<?>[] screens = {OperadorSelecionar.class, ConfiguraOutras.class, CopiarImagem.class,
                ShowAjuda.class, null, null, Config_Socket.class, Ajuda.class};
        for (int i = 0; i < 8; i++) {
            Intent next = click(config, list, i);
            assertEquals(list.getAdapter().getItem(i).toString(), screens[i],
                    next == null ? null : shadowOf(next).getIntentClass());
            // Opened from settings, help carries origem 1.
            if (i == 3) assertEquals(1, next.getIntExtra("origem", 0));
            if (i == 4 || i == 5) assertEquals(config.getString(i == 4 ? R.string.conf_importar_titulo
                    : R.string.conf_produtos_titulo), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        }
    }

    @Test
    public void importRegistersTheDeviceAndTheOperatorIsPicked() {
        openSettings("caixa0010000000");
        // A new database does not know caixa001, so the label starts as Garçom 1.
        assertEquals(main.get().getString(R.string.fs_operador) + " Garçom 1", operator());
        // Entry 4 imports everything: 10 accounts, 12 products and the device's registration.
        // After it the device is expected to run as Ana Souza in admin mode.
        confirm(4);
        assertEquals(main.get().getString(R.string.comanda_msg_desinstalar), ShadowToast.getTextOfLatestToast());
        assertEquals(10, count("SELECT count(*) FROM contas"));
        assertEquals(12, count("SELECT count(*) FROM produtos"));
        // Reads the id itself rather than a count, and caixa001 is expected to be tied to id 1.
        assertEquals(1, count("SELECT id FROM garçons WHERE id_device = 'caixa001'"));
        assertEquals(main.get().getString(R.string.fs_operador) + " Ana Souza", operator());
        assertTrue(MainActivity.modoAdmin);

        ListView options = main.get().findViewById(R.id.listView2);
        Configuracoes config = Robolectric.buildActivity(Configuracoes.class, click(main.get(), options, 1)).setup().get();
        Intent pick = click(config, config.findViewById(R.id.list), 0);
        // The same pick is made twice with the same intent. The first save changes the operator,
        // and the second is expected to say it already is Carla Mendes while the label stays the
        // same.
        for (String expected : new String[]{"Operador alterado para Carla Mendes", "O operador já é Carla Mendes"}) {
            OperadorSelecionar screen = Robolectric.buildActivity(OperadorSelecionar.class, pick).setup().get();
            ListView list = screen.findViewById(R.id.listView2);
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (list.getAdapter().getItem(i).equals("Carla Mendes")) click(screen, list, i);
            MenuSettingsTest.click(screen, R.string.btn_salvar);
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
            assertEquals(main.get().getString(R.string.fs_operador) + " Carla Mendes", operator());
        }
    }

    @Test
    public void productRefreshThenCopyAnImage() throws Exception {
        openSettings("salao0020000000");
        // Entry 5 refreshes only the products: 12 rows, no accounts and one waiter row.
        confirm(5);
        assertEquals(12, count("SELECT count(*) FROM produtos"));
        assertEquals(0, count("SELECT count(*) FROM contas"));
        assertEquals(1, count("SELECT count(*) FROM garçons"));

        CopiarImagem copy = Robolectric.buildActivity(CopiarImagem.class).setup().get();
        // The spinner lists 12 images, starting with agua.png.
        assertEquals(12, copy.spiImagens.getCount());
        assertEquals("agua.png", copy.spiImagens.getSelectedItem());
        // A 3-byte source file in the external files folder is enough, and the copy must keep that
        // length.
        Files.write(new File(copy.getExternalFilesDir(null), "agua.png").toPath(), new byte[]{1, 2, 3});
        // the host has no /data/data: the copy goes to the test's own files folder
        CopiarImagem.img_path = copy.getFilesDir() + "/image/";
        MenuSettingsTest.click(copy, R.string.btn_copiar);
        assertEquals("Imagem agua.png copiada.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(3, new File(CopiarImagem.img_path, "agua.png").length());
    }

    @Test
    public void importWithoutServerSaysSoAndKeepsTheTables() {
        openSettings("caixa0010000000");
        // With port 1 and nothing listening the import fails, and the products table stays empty.
        MainActivity.servidorPorta = 1;
        confirm(4);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.get().getString(R.string.servidor_falha_msg)));
        assertEquals(0, count("SELECT count(*) FROM produtos"));
        // With Wi-Fi off the import is expected to report the Wi-Fi message instead, wrapped in
        // markers.
        RuntimeEnvironment.getApplication().getSystemService(WifiManager.class).setWifiEnabled(false);
        confirm(4);
        assertEquals(">> " + main.get().getString(R.string.wifi_desligado) + " <<", ShadowToast.getTextOfLatestToast());
    }
}
