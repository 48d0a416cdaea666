/*
 * Drives the main screen's options menu with Robolectric. Each test clicks a menu item and checks
 * the intent it starts, then builds the target screen from that intent and works its fields and
 * buttons. Saved settings are checked twice: in MainActivity's statics and by opening the same
 * screen again. The server test starts a ServerProcess and closes it halfway through, so it sees
 * both the success dialog and the failure dialog.
 */
package br.com.alnerel.comanda1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.storage.grid.MultiModeDataHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13 to 17: what the main screen's options menu opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuSettingsTest {
    /**
     * The store page link. It is expected from the share and store menu items and from the last
     * row of the Ajuda list.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=br.com.alnerel.comanda1";

    /** Statics outlive a test, and a new database without this device keeps the mode. */
    @After
    public void waiterMode() {
        MainActivity.modoAdmin = false;
    }

    /**
     * The device's first 8 characters, salao002, are not in a new database, so the main screen
     * starts in waiter mode.
     */
    static MainActivity main() {
        ServerProcess.deviceId(RuntimeEnvironment.getApplication(), "salao0020000000");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Gives the intent that the click started, or null when the click started none.
     */
    static Intent menu(MainActivity main, int id) {
        shadowOf(main).clickMenuItem(id);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Fails unless the menu item targets screen, then builds screen from that same intent so its
     * extras reach it.
     */
    static <T extends Activity> T open(MainActivity main, int id, Class<T> screen) {
        Intent intent = menu(main, id);
        assertEquals(screen, shadowOf(intent).getIntentClass());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the button with this text on the screen. */
    static void click(Activity activity, int text) {
        // Fails when no button has exactly that text, or when the matching button has no click
        // listener, since performClick then returns false.
        assertTrue(click(activity.getWindow().getDecorView(), activity.getString(text)));
    }

    /**
     * Searches depth first: a Button is tested directly, a ViewGroup's children are tried in
     * order, and the first click that returns true ends the search.
     */
    static boolean click(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) return view.performClick();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Gives the latest dialog that Robolectric recorded, so the result only means something when
     * the click shows a new dialog.
     */
    static AlertDialog dialog(Activity screen, int button) {
        click(screen, button);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void serverConnectionSavedAndTested() throws Exception {
        MainActivity main = main();
        Config_Socket screen = open(main, R.id.config_socket, Config_Socket.class);
        // The id shown is the first 8 characters of the Android id set in main().
        assertEquals("salao002", ((TextView) screen.findViewById(R.id.tv_id_dispositivo)).getText().toString());
        assertEquals("6881", screen.portaField.getText().toString());
        // The IP field is expected to refuse "300" typed into it while empty, so it stays empty.
        screen.ipField.setText("");
        screen.ipField.append("300");
        assertEquals("", screen.ipField.getText().toString());
        // The server runs only inside this block, and after it closes the saved settings point at
        // a port with nothing behind it.
        try (ServerProcess server = ServerProcess.start()) {
            screen.ipField.setText("127.0.0.1");
            screen.portaField.setText(String.valueOf(server.port));
            // The value 800 is expected to come back as 1500 after saving, both in the field and
            // in MainActivity.tempoLimite.
            screen.opcaoField.setText("800");
            click(screen, R.string.btn_salvar);
            assertEquals("1500", screen.opcaoField.getText().toString());
            assertEquals("127.0.0.1:" + server.port + " 1500",
                    MainActivity.servidorIp + ":" + MainActivity.servidorPorta + " " + MainActivity.tempoLimite);
            // Reopening the screen shows the stored port and value, so the save reached the
            // database and not only the statics.
            Config_Socket again = open(main, R.id.config_socket, Config_Socket.class);
            assertEquals(server.port + " 1500", again.portaField.getText() + " " + again.opcaoField.getText());
            assertEquals(screen.getString(R.string.servidor_ok_msg),
                    shadowOf(dialog(screen, R.string.btn_testar_servidor)).getMessage());
        }
        // With the server closed and the port set to 1, the server test is expected to fail and
        // show the failure title.
        MainActivity.servidorPorta = 1;
        assertEquals(screen.getString(R.string.servidor_falha_titulo),
                shadowOf(dialog(screen, R.string.btn_testar_servidor)).getTitle());
        // Wi-Fi is still on here; the next line switches it off through WifiManager to get the
        // other message.
        assertEquals(screen.getString(R.string.wifi_ligado), shadowOf(dialog(screen, R.string.btn_testar_wifi)).getMessage());
        screen.getSystemService(WifiManager.class).setWifiEnabled(false);
        assertEquals(">> " + screen.getString(R.string.wifi_desligado) + " <<",
                shadowOf(dialog(screen, R.string.btn_testar_wifi)).getMessage());
    }

    @Test
    public void otherSettingsSavedAndAppliedAtOnce() {
        MainActivity main = main();
        ConfiguraOutras screen = open(main, R.id.configura_outras, ConfiguraOutras.class);
        // tipoFormCheck starts checked on a new database.
        assertTrue(screen.tipoFormCheck.isChecked());
        screen.opcaoB2Check.setChecked(true);
        screen.opcaoN3Check.setChecked(true);
        screen.opcaoN4Check.setChecked(true);
        // Unchecking tipoFormCheck is expected to store tipoForm as 1.
        screen.tipoFormCheck.setChecked(false);
        screen.intCtaIniField.setText("5");
        screen.intCtaFimField.setText("8");
        click(screen, R.string.btn_salvar);
        // The three checked boxes are expected to take effect at once through these statics,
        // without restarting the main screen.
        assertTrue(MainActivity.usaSocket && MainActivity.usaPix && MainActivity.mostrarPrecos);
        assertEquals(1, MainActivity.tipoForm);
        // The range 5 to 8 is read back through MultiModeDataHolder, whose port and timeout fields
        // are expected to hold its start and its end.
        MultiModeDataHolder range = new MultiModeDataHolder(screen);
        range.loadParameters();
        assertEquals("5-8", range.port + "-" + range.timeout);
        ConfiguraOutras again = open(main, R.id.configura_outras, ConfiguraOutras.class);
        assertTrue(again.opcaoB2Check.isChecked() && again.opcaoN3Check.isChecked() && again.opcaoN4Check.isChecked());
        assertFalse(again.tipoFormCheck.isChecked());
    }

    @Test
    public void pixDataSavedAndABlankFieldRefused() {
        MainActivity main = main();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // The Pix item is expected to be visible only in admin mode. Idling the main looper lets
        // the menu rebuilt by invalidateOptionsMenu take effect before it is read.
        for (boolean admin : new boolean[]{false, true}) {
            MainActivity.modoAdmin = admin;
            main.invalidateOptionsMenu();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(admin, menu.findItem(R.id.config_formas).isVisible());
        }
        DadosPix screen = open(main, R.id.config_formas, DadosPix.class);
        screen.edtChavePix.setText("pix@restaurante.com");
        screen.edtCidade.setText("SAO PAULO");
        click(screen, R.string.btn_salvar);
        // A blank recipient name is refused with a toast, and focus moves to that field.
        assertEquals("Nome do recebedor em branco!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.edtRecebedor.isFocused());
        // A fresh screen still shows an empty key, so the refused save wrote nothing.
        assertEquals("", open(main, R.id.config_formas, DadosPix.class).edtChavePix.getText().toString());
        screen.edtRecebedor.setText("RESTAURANTE");
        click(screen, R.string.btn_salvar);
        assertEquals(screen.getString(R.string.gravacao_ok), ShadowToast.getTextOfLatestToast());
        DadosPix again = open(main, R.id.config_formas, DadosPix.class);
        assertEquals("pix@restaurante.com RESTAURANTE SAO PAULO", again.edtChavePix.getText() + " "
                + again.edtRecebedor.getText() + " " + again.edtCidade.getText());
    }

    @Test
    public void helpAndAboutFromTheMenuAndTheHelpList() {
        MainActivity main = main();
        ShowAjuda help = open(main, R.id.show_help, ShowAjuda.class);
        assertEquals(main.getString(R.string.title_readme), help.getTitle());
        assertEquals(main.getString(R.string.mensagem), ((TextView) help.findViewById(R.id.textReadme)).getText().toString());
        ShowAjuda about = open(main, R.id.how_use, ShowAjuda.class);
        assertEquals(main.getString(R.string.title_about), about.getTitle());
        // The about text is expected to end with the version line.
        assertTrue(((TextView) about.findViewById(R.id.textReadme)).getText().toString().endsWith("Versão 1.0"));

        // The help list is started without an intent. Its first two rows are expected to open
        // ShowAjuda with origem set to their position, and the third opens the store page.
        Ajuda list = Robolectric.buildActivity(Ajuda.class).setup().get();
        ListView view = list.findViewById(R.id.lv_ajuda);
        assertEquals(3, view.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            Intent next = SettingsTest.click(list, view, i);
            if (i < 2) assertEquals(i, next.getIntExtra("origem", -1));
            else assertEquals(Uri.parse(STORE), next.getData());
        }
    }

    @Test
    public void shareTheLinkAndOpenTheStorePage() {
        MainActivity main = main();
        Intent share = menu(main, R.id.link_app);
        // The share item puts an ACTION_SEND intent inside a chooser, with the store link as its
        // text.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
        // The store item opens the same link with ACTION_VIEW.
        Intent store = menu(main, R.id.link_site);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(STORE), store.getData());
    }
}
