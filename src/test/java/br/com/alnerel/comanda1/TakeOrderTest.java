/*
 * Robolectric tests that walk the waiter's screens from the main menu through tables, groups,
 * products, quantity and observations, and check toasts, dialogs, the local database and what the
 * server printed. One server serves the whole class; it starts before the first test and is closed
 * after the last. Each test first calls startAtTables, which rebuilds the main screen, points it
 * at the server, runs the catalogue sync and sets MainActivity's static flags. tap and open then
 * follow each started intent by building the next activity from it.
 */
package br.com.alnerel.comanda1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import database.AppDatabase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 (take an order) and 3 (search a list), from the main screen's first option. */
@RunWith(RobolectricTestRunner.class)
public class TakeOrderTest {
    /**
     * Shared by every test; static because the JUnit class hooks that start and close it are
     * static.
     */
    static ServerProcess server;
    /**
     * Replaced by every startAtTables call, so it always holds the latest main screen.
     */
    static ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerProcess.start();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** The main screen, its catalogue imported from the server (Configuracoes' sync), option 0 tapped. */
    static Mesas startAtTables(boolean usaSocket, int tipoform) {
        // Device id, wifi and the open-comanda flag are set before the main screen is built.
        // usaSocket, tipoForm and usaPix are set only after the sync, just before option 0 is
        // tapped.
        ServerProcess.deviceId(RuntimeEnvironment.getApplication(), "caixa0010000000");
        wifi(true);
        MainActivity.temComandaAberta = false;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Needs the built activity, so it comes after setup.
        server.pointApp(main.get());
        Configuracoes.startSync(Robolectric.buildActivity(Configuracoes.class).setup().get(), 1, 7);
        MainActivity.usaSocket = usaSocket;
        MainActivity.tipoForm = tipoform;
        MainActivity.usaPix = false;
        ListView options = main.get().findViewById(R.id.listView2);
        // performItemClick needs a row view, so a fresh one is made for position 0, with id 0.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        return open(main.get(), Mesas.class);
    }

    /**
     * Lets a test make sending fail with the wifi_off toast and then restore it.
     */
    static void wifi(boolean on) {
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(on);
    }

    /** Taps the row with that text and starts the screen the tap asked for. */
    static <T extends Activity> T tap(Activity from, ListView list, String text, Class<T> next) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The text must equal the adapter item itself, so this only works where items are
            // strings. The first match wins.
            if (text.equals(adapter.getItem(i))) {
                // The position doubles as the row id.
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return open(from, next);
            }
        }
        // The message lists the rows that were there, to show why the text was not found.
        throw new AssertionError(text + " not in " + rows(list));
    }

    static <T extends Activity> T open(Activity from, Class<T> next) {
        // Takes the next unconsumed started intent. If none was started, the getComponent call
        // below fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // Built with the intent so the next screen receives its extras.
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    static String rows(ListView list) {
        StringBuilder text = new StringBuilder();
        // A list with no adapter gives an empty string instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            text.append(i > 0 ? ", " : "").append(list.getAdapter().getItem(i));
        return text.toString();
    }

    /** Ticks the observations at these rows of Selecionar_Obs; the last row is the extra text. */
    static void pickObs(Selecionar_Obs obs, String extra, int... positions) {
        ListView list = obs.findViewById(R.id.lv_obs);
        for (int i : positions)
            ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.cb_obs)).performClick();
        // null skips the extra text; otherwise the dialog opened by the extra row is filled.
        if (extra != null) typeExtra(extra);
        // Callers then call onResume on the order screen themselves, since no lifecycle is driven
        // here.
        obs.onBackPressed();
    }

    /** Types the extra observation in the dialog its row opened and presses Ok. */
    static void typeExtra(String extra) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(extra);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the Ok click before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Comandar -> the table -> Bebidas -> Água Mineral. */
    static Quantidade1 waterOrder(String table) {
        // usaSocket false and tipoForm 1 take the path through the group list.
        Mesas mesas = startAtTables(false, 1);
        Grupos grupos = tap(mesas, mesas.lista, table, Grupos.class);
        Produtos produtos = tap(grupos, grupos.findViewById(R.id.lvGrupos), "Bebidas", Produtos.class);
        return tap(produtos, produtos.lista, "Água Mineral", Quantidade1.class);
    }

    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage();
    }

    static String query(String sql) {
        try (AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication())) {
            // The argument 1 is passed as it stands; the helper closes the database on return.
            db.open(1);
            Cursor cursor = db.database.rawQuery(sql, null);
            StringBuilder text = new StringBuilder();
            while (cursor.moveToNext()) text.append(cursor.getString(0)).append(';');
            cursor.close();
            return text.toString();
        }
    }

    /** What the server printed, once the request lines awaited (printed after each reply) are in. */
    static String printed(String... awaited) throws InterruptedException {
        for (String text : awaited)
            for (int i = 0; i < 50 && !String.join("\n", server.output).contains(text); i++) Thread.sleep(40);
        return String.join("\n", server.output);
    }

    @Test
    public void takesAnOrderThroughGroupsAndSendsIt() throws Exception {
        Quantidade1 order = waterOrder("Mesa 01");
        // Quantity 0 is refused with the no_quantity toast.
        order.quantityInput.setText("0");
        order.confirmButton.performClick();
        assertEquals(order.getString(R.string.no_quantity), ShadowToast.getTextOfLatestToast());
        // From 0, three increases and one decrease give 0 + 3 - 1 = 2.
        order.increaseButton.performClick();
        order.increaseButton.performClick();
        order.increaseButton.performClick();
        order.decreaseButton.performClick();
        assertEquals("2", order.quantityInput.getText().toString());
        order.obsButton.performClick();
        // Row 0 gives "Sem gelo" and row 2 is the extra row, which holds the typed text.
        pickObs(open(order, Selecionar_Obs.class), "sem canudo", 0, 2);
        order.onResume();
        assertEquals("Observações (2):  Sem gelo; sem canudo", order.obsView.getText().toString());
        // With wifi off, nothing is sent and account 1 stays with aberta 0.
        wifi(false);
        order.confirmButton.performClick();
        assertEquals(order.getString(R.string.wifi_off), ShadowToast.getTextOfLatestToast());
        assertEquals("0;", query("SELECT aberta FROM contas WHERE id = 1"));
        wifi(true);
        order.confirmButton.performClick();
        // 2 units at 4,00 give a total of 8,00.
        assertEquals("Pedido enviado: Mesa 01 / 2 Água Mineral x 4,00 = $ 8,00", alert());
        // Waits until the server has logged this request line before reading the ticket.
        String out = printed("|10|caixa001|8|1|1|1|2|");
        assertTrue(out, out.contains("Mesa 01 - garçom Ana Souza"));
        assertTrue(out.contains("2 un  Água Mineral\n  obs: Sem gelo; sem canudo"));
        // After the send, account 1 is open and no comanda row with controle 1 is left.
        assertEquals("1;", query("SELECT aberta FROM contas WHERE id = 1"));
        assertEquals("", query("SELECT id FROM comanda WHERE controle = 1"));
        // The button stays disabled, so the same order cannot be sent twice.
        assertFalse(order.confirmButton.isEnabled());
    }

    @Test
    public void extraObservationRowIsTickedOnlyWithTextAndUntickingDropsIt() throws Exception {
        Quantidade1 order = waterOrder("Mesa 02");
        order.obsButton.performClick();
        Selecionar_Obs obs = open(order, Selecionar_Obs.class);
        ListView list = obs.findViewById(R.id.lv_obs);
        CheckBox extra = list.getAdapter().getView(2, null, list).findViewById(R.id.cb_obs);
        // Clicking the extra row without any text leaves it unticked.
        extra.performClick();
        assertFalse(extra.isChecked());
        typeExtra("sem queijo");
        // Typing the text both ticks the row and shows the text as its label.
        assertTrue(extra.isChecked());
        assertEquals("sem queijo", extra.getText().toString());
        // A second click unticks the row, so the order below carries 1 unit and no "queijo".
        extra.performClick();
        obs.onBackPressed();
        order.onResume();
        assertFalse(order.obsView.getText().toString(), order.obsView.getText().toString().contains("queijo"));
        order.confirmButton.performClick();
        String out = printed("|10|caixa001|8|2|1|1|1|");
        assertTrue(out, out.contains("1 un  Água Mineral"));
        assertFalse(out, out.contains("queijo"));
    }

    @Test
    public void groupListWithoutGroupsClosesWhenTheWaiterComesBack() {
        Mesas mesas = startAtTables(false, 1);
        try (AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication())) {
            db.open(0);
            // Groups are removed after the sync, so the table tap leads to an empty group list.
            db.execute("DELETE FROM grupos");
        }
        mesas.lista.performItemClick(mesas.lista.getAdapter().getView(0, null, mesas.lista), 0, 0);
        // Built through a controller rather than tap(), so its lifecycle can be driven below.
        ActivityController<Grupos> grupos = Robolectric.buildActivity(Grupos.class,
                shadowOf(mesas).getNextStartedActivity()).setup();
        // Leaving the screen and coming back is what makes the empty group list finish.
        grupos.pause().stop().restart().start().resume();
        assertTrue(grupos.get().isFinishing());
    }

    @Test
    public void titleTapSearchesTablesAndProductsByFirstOrSecondWord() {
        // With usaSocket true, the table tap at Varanda 02 opens Produtos directly instead of
        // Grupos.
        Mesas mesas = startAtTables(true, 1);
        // Tapping the title brings up the search field.
        mesas.titulo.performClick();
        // "01" matches the second word, and "va" matches the start of the first word in either
        // case. Clearing the field brings back all 9 rows.
        mesas.campoBusca.setText("01");
        assertEquals("Mesa 01, Varanda 01", rows(mesas.lista));
        mesas.campoBusca.setText("va");
        assertEquals("Varanda 01, Varanda 02", rows(mesas.lista));
        mesas.campoBusca.setText("");
        assertEquals(9, mesas.lista.getAdapter().getCount());
        // The filter stays at "var", so tap searches the filtered rows.
        mesas.campoBusca.setText("var");
        Produtos produtos = tap(mesas, mesas.lista, "Varanda 02", Produtos.class);
        produtos.titulo.performClick();
        // "gre" matches only the second word of "Frango Grelhado".
        produtos.campoBusca.setText("gre");
        assertEquals("Frango Grelhado", rows(produtos.lista));
        produtos.campoBusca.setText("");
        assertEquals(12, produtos.lista.getAdapter().getCount());
        produtos.campoBusca.setText("s");
        Quantidade1 order = tap(produtos, produtos.lista, "Sorvete", Quantidade1.class);
        // The summary shows the table, the product and its price, here 7,50.
        assertEquals("Varanda 02 / Sorvete / $ 7,50", order.summaryView.getText().toString());
    }
}
