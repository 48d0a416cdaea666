package br.com.alnerel.comanda1;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import app.comanda.data.TextCount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnNewDatabaseWithWaiterOneAndSixOptions() {
        ServerProcess.deviceId(RuntimeEnvironment.getApplication(), "a1b2c3d4e5f60718");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = main.findViewById(R.id.textView15);
        assertEquals(main.getString(R.string.fs_operador) + " Garçom 1", status.getText().toString());
        assertEquals(1, MainActivity.idOperador);
        ListView list = main.findViewById(R.id.listView2);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(main.getString(R.string.br_comandar), ((TextCount) list.getAdapter().getItem(0)).text);
    }
}
