/*
 * Runs the account screens end to end under Robolectric, against one server process started before
 * the class and closed after it. Tests place orders through the app's own request builder. Each
 * then launches MainActivity with a device id, imports data through Configuracoes, and moves from
 * the main list to Mesas and on to the screen under test. Along the way they click rows, buttons
 * and alert buttons and check dialogs, toasts, list rows, local database columns and the lines the
 * server printed. The helpers reach each new screen by following the intent the previous one
 * started, as the system would.
 */
package br.com.alnerel.comanda1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.comanda.data.DbHelper;
import app.comanda.data.RefreshTask;
import app.comanda.data.RemoteCommand;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import messages.StyledAttributes;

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

import util.AppUtils;

/** Jobs 6 to 11: the account screens, run from the main screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Shared by all tests and closed only in stopServer.
     */
    static ServerProcess server;
    /**
     * The controller of the main screen from the latest launch; sync pauses and resumes it after
     * each import.
     */
    ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerProcess.start();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** The main screen on a new device with Wi-Fi on, pointed at the server. */
    MainActivity launch(String androidId) {
        Application app = RuntimeEnvironment.getApplication();
        // A static flag, reset so state left by an earlier test does not carry into this launch.
        MainActivity.temComandaAberta = false;
        ServerProcess.deviceId(app, androidId);
        // The permissions and Wi-Fi state are set before setup, so the screen sees them when it is
        // created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Called after each launch so the new main screen is pointed at the running server.
        server.pointApp(main.get());
        return main.get();
    }

    /** Imports the server's data from Configuracoes; the second import, in admin mode, brings the cash items. */
    MainActivity start(String androidId) {
        launch(androidId);
        return sync();
    }

    MainActivity sync() {
        // Two rounds, each on a new Configuracoes screen: tap row 4, confirm the alert, then pause
        // and resume the main screen.
        for (int i = 0; i < 2; i++) {
            Configuracoes conf = Robolectric.buildActivity(Configuracoes.class).setup().get();
            click(conf.findViewById(R.id.list), 4);
            press(DialogInterface.BUTTON_POSITIVE);
            main.pause().resume();
        }
        return main.get();
    }

    /** An order taken by another pad (caixa001), through the app's order request. */
    static void order(int table, int product, double qty) {
        // For order(1, 4, 2) the request reads "|10|caixa001|8|1|1|4|2|t1p4|<time>|| ?|": quantity
        // 2.0 becomes "2", the null observation list leaves its field empty, and " ?" is the extra
        // observation.
        String request = AppUtils.buildOrderMessage(qty, 1, table, product, "caixa001", " ?",
                "t" + table + "p" + product, AppUtils.timestamp(), null);
        // A status of 0 from the send means the server accepted the order; anything else fails the
        // test here.
        assertEquals(0, new RemoteCommand(server.port, RuntimeEnvironment.getApplication(), "127.0.0.1")
                .send(AppUtils.prepareRequest(request)));
    }

    static void click(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Takes the row view from the adapter rather than from the list's children, then fires the
        // list's item click for that position.
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
    }

    static void click(ListView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            // Matches the first row whose text starts with the given text; with no match, the
            // error lists every row.
            if (rows.get(i).startsWith(text)) {
                click(list, i);
                return;
            }
        }
        throw new AssertionError(text + " not in " + rows);
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(String.valueOf(list.getAdapter().getItem(i)));
        return rows;
    }

    /** Taps the view showing a text (buttons without an id). */
    static void tap(Activity activity, int textId) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window by visible text. get(0) throws when no view shows that text.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(from, type).get();
    }

    /** The screen that from started, run as the system would. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // Fails if the screen started something other than the expected type. A null intent, when
        // nothing was started, fails on the next line.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new screen is built from the same intent, so it receives the extras the starting
        // screen put in it.
        return Robolectric.buildActivity(type, intent).setup();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    /** Presses a button of the latest alert and lets its handler run. */
    static void press(int which) {
        dialog().getButton(which).performClick();
        // Runs the work the button posted to the main looper, so its effects can be checked right
        // after this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String column(String sql, String arg) {
        // Reads a single column and returns its value from the first row.
        return new DbHelper(RuntimeEnvironment.getApplication()).rawQueryFirstRow(sql, new String[]{arg}, 1)[0];
    }

    static boolean printed(String text) throws InterruptedException {
        // Polls the server's output up to 60 times, 50 ms apart, about 3 seconds in all, because
        // the server prints on its own thread.
        for (int i = 0; i < 60; i++) {
            for (String line : server.output) if (line.contains(text)) return true;
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void requestTheBill() throws Exception {
        order(1, 4, 2);
        MainActivity m = start("salao0020000000");
        click(m.listaPrincipal, 3);
        Mesas mesas = next(m, Mesas.class);
        click(mesas.lista, "Mesa 01");
        FecharConta fechar = next(mesas, FecharConta.class);
        fechar.findViewById(R.id.fecharaberta).performClick();
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(fechar.isFinishing());
        String sql = "SELECT controle FROM comanda WHERE tipo_reg = 2 AND id_conta = ?";
        // The bill request is stored as the table's tipo_reg 2 row with controle 1 until it is
        // sent.
        assertEquals("1", column(sql, "1"));
        // Runs the main screen's refresh once by hand. After it, the server has printed the
        // request and controle has dropped to 0.
        new RefreshTask(m).run(); // the main screen's timer
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(printed("conta solicitada: Mesa 01"));
        assertEquals("0", column(sql, "1"));
    }

    @Test
    public void printTheReceipt() throws Exception {
        order(2, 5, 1);
        MainActivity m = start("caixa0010000000");
        assertTrue(MainActivity.modoAdmin);
        click(m.listaPrincipal, 3);
        Mesas mesas = next(m, Mesas.class);
        click(mesas.lista, "Mesa 02");
        ImprimirConta imprimir = next(mesas, ImprimirConta.class);
        imprimir.findViewById(R.id.fecharaberta).performClick();
        ((EditText) shadowOf(dialog()).getView()).setText("2");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Solicitado a impressão do cupom da Mesa 02", message());
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(imprimir.isFinishing());
        assertTrue(printed("via 2 de 2"));
        // After the receipt, the account for table 2 has aberta 3.
        assertEquals("3", column("SELECT aberta FROM contas WHERE id = ?", "2"));
        // a table without an account: the server's reply is shown and the screen stays
        Intent intent = new Intent(m, ImprimirConta.class).putExtra("id_mesa", 7).putExtra("mesa", "Mesa 07");
        // Table 7 gets no order, so the server replies with code 31. Its text is shown, and the
        // neutral button leaves the screen open.
        imprimir = Robolectric.buildActivity(ImprimirConta.class, intent).setup().get();
        imprimir.findViewById(R.id.fecharaberta).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(new StyledAttributes(m).messageFor(31), message());
        press(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(imprimir.isFinishing());
    }

    @Test
    public void reopenATableKeepsItsNameWhenNoneIsGiven() {
        MainActivity m = start("salao0020000000");
        click(m.listaPrincipal, 2);
        Mesas mesas = next(m, Mesas.class);
        // In this list only Mesa 08 appears, so it is the one table this test can reopen.
        assertEquals(List.of("Mesa 08"), rows(mesas.lista));
        click(mesas.lista, "Mesa 08");
        AtivarConta ativar = next(mesas, AtivarConta.class);
        // The name field stays empty, so the table keeps the name "Mesa 08" and is set back to
        // aberta 0.
        ativar.findViewById(R.id.bt_ativar).performClick();
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(ativar.isFinishing());
        assertArrayEquals(new String[]{"Mesa 08", "0"}, new DbHelper(m).rawQueryFirstRow(
                "SELECT nome, aberta FROM contas WHERE id = ?", new String[]{"8"}, 2));
    }

    @Test
    public void reopenATableFromTheAdminMenuWithANewName() {
        MainActivity m = start("caixa0010000000");
        shadowOf(m).clickMenuItem(R.id.remover_conta);
        Mesas mesas = next(m, Mesas.class);
        click(mesas.lista, "Mesa 08");
        AtivarConta ativar = next(mesas, AtivarConta.class);
        // The typed name replaces the table's name in the database and appears in the confirmation
        // message.
        ativar.nomeField.setText("Balcão");
        ativar.findViewById(R.id.bt_ativar).performClick();
        assertTrue(message().contains("Balcão"));
        assertEquals("0", column("SELECT aberta FROM contas WHERE nome = ?", "Balcão"));
    }

    @Test
    public void accountItems() {
        MainActivity m = start("salao0020000000");
        click(m.listaPrincipal, 4);
        Mesas mesas = next(m, Mesas.class);
        click(mesas.lista, "Mesa 06");
        ActivityController<DadosConta> dados = open(mesas, DadosConta.class);
        dados.get().confirmar_btn.performClick();
        ActivityController<DadosContaShow> show = open(dados.get(), DadosContaShow.class);
        ListView list = show.get().findViewById(R.id.list);
        // Mesa 06: 2 x 49,90 and 3 x 11,90 with 10 % off
        assertEquals(4, list.getCount());
        // Subtotal 2 × 49,90 + 3 × 11,90 = 99,80 + 35,70 = 135,50. The 3,57 off is 10 % of the
        // 35,70 line, and the total is 135,50 − 3,57 = 131,93.
        assertEquals("Subtotal R$    135,50|Desconto R$      3,57", rows(list).get(2));
        assertTrue(rows(list).get(3).startsWith("Total R$    131,93|"));
        click(list, "Chope");
        AlteraComanda altera = next(show.get(), AlteraComanda.class);
        // A quantity of 0 is rejected with a toast before any dialog opens.
        altera.quantidadeField.setText("0");
        altera.findViewById(R.id.bt_alterar).performClick();
        assertEquals(m.getString(R.string.quantidade_zero), ShadowToast.getTextOfLatestToast());
        altera.quantidadeField.setText("5");
        altera.findViewById(R.id.bt_alterar).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // 5 × 11,90 = 59,50 after the change is confirmed.
        assertEquals("59,50", altera.totalField.getText().toString());
        altera.onBackPressed();
        // back on the list: it closes and DadosConta asks the server again
        show.pause().resume();
        assertTrue(show.get().isFinishing());
        // Resuming DadosConta sends a new items request, which opens a fresh DadosContaShow.
        dados.pause().resume();
        show = open(dados.get(), DadosContaShow.class);
        list = show.get().findViewById(R.id.list);
        assertTrue(rows(list).get(1).startsWith("Chope|  5 copo x 11,90"));
        click(list, "Chope");
        altera = next(show.get(), AlteraComanda.class);
        tap(altera, R.string.btn_excluir);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(altera.isFinishing());
        show.pause().resume();
        dados.pause().resume();
        list = open(dados.get(), DadosContaShow.class).get().findViewById(R.id.list);
        assertEquals(2, list.getCount());
        // With the Chope line deleted, only the 2 × 49,90 = 99,80 line remains.
        assertTrue(rows(list).get(1).startsWith("Total R$     99,80|"));
    }

    /** A slow network between the pad and the server: the reply arrives in two parts. */
    static int slowNetwork() throws IOException {
        // Port 0 takes any free port. The relay listens on loopback with a backlog of 1, since it
        // serves a single connection.
        ServerSocket relay = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            try (ServerSocket listener = relay; Socket pad = listener.accept();
                 Socket real = new Socket(InetAddress.getLoopbackAddress(), server.port)) {
                // Forwards one UTF request, then reads the server's whole reply until the server
                // closes the connection.
                String request = new DataInputStream(pad.getInputStream()).readUTF();
                new DataOutputStream(real.getOutputStream()).writeUTF(request);
                byte[] reply = real.getInputStream().readAllBytes();
                OutputStream out = pad.getOutputStream();
                // Sends the first half, waits 300 ms, then sends the rest. A client that stops at
                // the first read would get half a reply.
                out.write(reply, 0, reply.length / 2);
                out.flush();
                Thread.sleep(300);
                out.write(reply, reply.length / 2, reply.length - reply.length / 2);
            } catch (IOException | InterruptedException ignored) {
            }
        });
        // A daemon thread, so the relay never keeps the JVM alive after the tests.
        thread.setDaemon(true);
        thread.start();
        return relay.getLocalPort();
    }

    @Test
    public void accountItemsSlowToArriveAreListedWhole() throws Exception {
        order(5, 7, 2);
        order(5, 4, 3);
        MainActivity m = start("salao0020000000");
        Intent intent = new Intent(m, DadosConta.class).putExtra("id_mesa", 5).putExtra("mesa", "Mesa 05");
        DadosConta dados = Robolectric.buildActivity(DadosConta.class, intent).setup().get();
        // Set after DadosConta is built, so only the items request goes through the relay.
        MainActivity.servidorPorta = slowNetwork();
        dados.confirmar_btn.performClick();
        ListView list = next(dados, DadosContaShow.class).findViewById(R.id.list);
        assertEquals(3, list.getCount());
        assertTrue(rows(list).get(1).startsWith("Chope|  3 copo x 11,90"));
        // 135,50 = 3 × 11,90 (35,70) plus the other order of 2 (99,80).
        assertTrue(rows(list).get(2).startsWith("Total R$    135,50|"));
    }

    /** Selects a cash item and types its amount. */
    static void pay(EncerrarConta conta, int item, String amount) {
        conta.mDropPagadores.setSelection(item);
        // Runs the spinner's selection handling before the amount is typed, so the amount goes to
        // the newly selected item.
        shadowOf(Looper.getMainLooper()).idle();
        conta.mAddPagamento.setText(amount);
    }

    @Test
    public void closeTheBill() throws Exception {
        order(3, 8, 2); // 2 x 28,00
        MainActivity m = start("caixa0010000000");
        shadowOf(m).clickMenuItem(R.id.config_formas);
        DadosPix pix = next(m, DadosPix.class);
        pix.edtChavePix.setText("pix@restaurante.com.br");
        pix.edtRecebedor.setText("Restaurante");
        pix.edtCidade.setText("São Paulo");
        tap(pix, R.string.btn_salvar);
        click(m.listaPrincipal, 2);
        Mesas mesas = next(m, Mesas.class);
        click(mesas.lista, "Mesa 03");
        EncerrarConta conta = next(mesas, EncerrarConta.class);
        // 2 × 28,00 = 56,00; the payment field starts at the full total.
        assertEquals("56,00", conta.mAddTotal.getText().toString());
        assertEquals("56,00", conta.mAddPagamento.getText().toString());
        pay(conta, 3, "20"); // Pix
        conta.mBtFechar.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(m.getString(R.string.faltaRecebimento)));
        pay(conta, 3, "100"); // change from Pix
        conta.mBtFechar.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(m.getString(R.string.NaoPodeTrocoMaior)));
        pay(conta, 3, "20");
        // Pix 20 + cash 50 = 70 against 56,00, leaving 14,00 in change.
        pay(conta, 0, "50"); // Dinheiro, the default item: 14,00 change
        assertEquals("14,00", conta.mAddTroco.getText().toString());
        tap(conta, R.string.btn_qrcode);
        QRCodePix qr = next(conta, QRCodePix.class);
        // Checks the Pix text holds the 20,00 amount and the saved key, and that an image was
        // drawn.
        assertTrue(qr.payload.contains("540520.00") && qr.payload.contains("pix@restaurante.com.br"));
        assertNotNull(((ImageView) qr.findViewById(R.id.pix_imagem)).getDrawable());
        // a close the server never got keeps the amounts typed: Pix 30 then leaves 24,00 change
        pay(conta, 3, "20");
        // Points the app at port 1, where the server is not listening, so this close reaches the
        // error path.
        MainActivity.servidorPorta = 1;
        conta.mBtFechar.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_NEUTRAL);
        conta.mAddPagamento.setText("30");
        // The typed amounts survived the failed close: Pix 30 + cash 50 = 80 against 56,00 leaves
        // 24,00.
        assertEquals("24,00", conta.mAddTroco.getText().toString());
        conta.mAddPagamento.setText("20");
        // Restores the real port before the close that should succeed.
        MainActivity.servidorPorta = server.port;
        conta.mBtFechar.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(conta.isFinishing());
        assertTrue(printed("CONTA ENCERRADA - Mesa 03"));
        assertEquals("0", column("SELECT aberta FROM contas WHERE id = ?", "3"));
    }

    @Test
    public void allAccountsStatus() {
        MainActivity m = launch("salao0020000000");
        click(m.listaPrincipal, 5);
        StatusContas status = next(m, StatusContas.class);
        // Before any import there are no accounts, so a message is shown and the neutral button
        // closes the screen.
        assertEquals(m.getString(R.string.status_nenhuma), message());
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(status.isFinishing());
        sync();
        click(m.listaPrincipal, 5);
        List<String> rows = rows(next(m, StatusContas.class).findViewById(R.id.status_lista));
        assertTrue(rows.contains("Mesa 06 - aberta") && rows.contains("Mesa 08 - encerrada"));
        // Mesa 07, which has no account, is left out of the status list.
        assertFalse(rows.toString().contains("Mesa 07"));
    }
}
