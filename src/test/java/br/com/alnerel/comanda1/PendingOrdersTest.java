/*
 * Places orders through the table, product and quantity screens. It then works the pending list:
 * it edits one item, deletes one and sends the rest, then checks what the server printed. The
 * second test saves an order with Wi-Fi off and expects the main screen's timer to send it later
 * and then stop. The helpers and the server and main fields come from TakeOrderTest through the
 * static import.
 */
package br.com.alnerel.comanda1;

import static br.com.alnerel.comanda1.TakeOrderTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import app.comanda.data.RefreshTask;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 4 (pending orders, Quantidade2 and AlteraPedido) and 5 (the main screen's resend timer). */
@RunWith(RobolectricTestRunner.class)
public class PendingOrdersTest {

    /**
     * One server process serves every test in the class, and it is stored in TakeOrderTest's
     * static server field.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerProcess.start();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /**
     * Calls the long-click listener directly for each row whose item equals text, using the
     * position as the row id too. Nothing happens when no row matches.
     */
    static void longPress(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (text.equals(list.getAdapter().getItem(i)))
                list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
    }

    @Test
    public void savesItemsEditsOneDeletesOneAndSendsAll() throws Exception {
        Mesas mesas = startAtTables(true, 2);
        Produtos produtos = tap(mesas, mesas.lista, "Mesa 04", Produtos.class);
        Quantidade2 item = tap(produtos, produtos.lista, "Batata Frita", Quantidade2.class);
        item.obsButton.performClick();
        pickObs(open(item, Selecionar_Obs.class), "bem crocante", 2);
        item.onResume();
        item.confirmButton.performClick();
        item.backButton.performClick();
        // Each product starts at quantity 1, so one press of increaseButton gives the 2 x shown in
        // the list below.
        for (String product : new String[]{"Chope", "Água Mineral"}) {
            item = tap(produtos, produtos.lista, product, Quantidade2.class);
            item.increaseButton.performClick();
            item.confirmButton.performClick();
        }
        assertEquals("1 x Batata Frita, 2 x Chope, 2 x Água Mineral", rows(item.itemList));
        // Saving the first item is expected to mark the account of table 4 as open.
        assertEquals("1;", query("SELECT aberta FROM contas WHERE id = 4"));

        // A long press on the table opens its pending orders in Quantidade2.
        longPress(mesas.lista, "Mesa 04");
        Quantidade2 pending = open(mesas, Quantidade2.class);
        assertEquals("Mesa 04 -> Pedidos pendentes", pending.summaryView.getText().toString());
        ListView list = pending.itemList;
        // Batata Frita goes from 1 to 2 and gets a second observation, and the total after the
        // change is expected to be 56,00.
        AlteraPedido edit = tap(pending, list, "1 x Batata Frita", AlteraPedido.class);
        edit.quantidadeField.setText("2");
        edit.obsView.performClick();
        pickObs(open(edit, Selecionar_Obs.class), null, 1);
        edit.onResume();
        edit.findViewById(R.id.bt_alterar).performClick();
        assertEquals("56,00", edit.totalField.getText().toString());
        // Deleting asks first. After the yes and an idle looper the edit screen finishes, and
        // pending is resumed to reload its rows.
        edit = tap(pending, list, "2 x Água Mineral", AlteraPedido.class);
        edit.excluir_Click(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edit.isFinishing());
        pending.onResume();
        assertEquals("2 x Batata Frita, 2 x Chope", rows(list));

        // Sending is expected to print both observations on the Batata Frita ticket, leave out the
        // deleted water, and leave the list empty with send disabled.
        pending.sendButton.performClick();
        assertEquals("Envio de pedidos / Pedidos enviados ao servidor.", alert());
        String out = printed("|4|8|2|", "|4|4|2|");
        assertTrue(out, out.contains("2 porção  Batata Frita\n  obs: Molho à parte; bem crocante"));
        // the next ticket does not take the extra observation of the one before
        assertTrue(out.contains("2 copo  Chope\n<-"));
        assertFalse(out.contains("Água Mineral"));
        assertEquals("Mesa 04 -> Nenhum pedido pendente", pending.summaryView.getText().toString());
        assertEquals("", rows(list));
        assertFalse(pending.sendButton.isEnabled());
    }

    @Test
    public void orderSavedWithoutWifiIsSentByTheMainTimer() throws Exception {
        Mesas mesas = startAtTables(true, 1);
        Produtos produtos = tap(mesas, mesas.lista, "Mesa 03", Produtos.class);
        Quantidade1 order = tap(produtos, produtos.lista, "Sorvete", Quantidade1.class);
        // A fractional quantity is accepted: 1.5 at 7,50 gives the 11,25 in the message below.
        order.quantityInput.setText("1.5");
        // With Wi-Fi off the order stays on the device with controle 1, and the account stays
        // open.
        wifi(false);
        MainActivity.usaPix = true;
        order.confirmButton.performClick();
        assertEquals("Pedido salvo no aparelho: Mesa 03 / 1.5 Sorvete x 7,50 = $ 11,25", alert());
        assertEquals("1.5;", query("SELECT quantidade FROM comanda WHERE controle = 1 AND id_conta = 3"));
        assertEquals("1;", query("SELECT aberta FROM contas WHERE id = 3"));

        wifi(true);
        // Resuming the main screen is expected to start its timer, because an order is waiting.
        main.pause().resume();
        assertNotNull(main.get().timer);
        // One run of RefreshTask is enough to send the order, and idling the main looper lets its
        // posted work finish before the checks.
        new RefreshTask(main.get()).run();
        shadowOf(Looper.getMainLooper()).idle();
        String out = printed("|3|12|1.5|");
        assertTrue(out, out.contains("Mesa 03 - garçom Ana Souza"));
        assertTrue(out.contains("1.5 bola  Sorvete"));
        // Once the order is sent, no row keeps controle 1, temComandaAberta is cleared and the
        // timer is stopped.
        assertEquals("", query("SELECT id FROM comanda WHERE controle = 1"));
        assertFalse(MainActivity.temComandaAberta);
        assertNull(main.get().timer);
    }
}
