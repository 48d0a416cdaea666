/*
 * Records a table's account closing. The screen shows the table name from the extras, clears
 * Mesas.voltando and sends its button to ViewClickListener. closeAccount saves a marker item
 * through ComandaHelper: quantity 0, product 0, reason 2, price "0" and the current timestamp. On
 * success it sets MainActivity.temComandaAberta; on failure it shows the helper's result message
 * in an alert handled by DialogActionListener with code 3.
 */
package br.com.alnerel.comanda1;

import util.AppUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import handlers.ViewClickListener;

import app.comanda.data.ComandaHelper;
import app.comanda.data.DialogActionListener;

/**
 * Confirmation screen for one table; the button handler is ViewClickListener with code 5.
 */
public class FecharConta extends Activity {

	public boolean fechando = false;
	public int idMesa = 0;
	public String mesa = "";

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retornavel);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			idMesa = extras.getInt("id_mesa");
			mesa = extras.getString("mesa");
		}
		// variavel global resete
		Mesas.voltando = false;

		TextView txtMesa;
		txtMesa = findViewById(R.id.txtgrupo);
		txtMesa.setText(mesa);

		Button fechar;
		fechar = findViewById(R.id.fecharaberta);
		fechar.setOnClickListener(new ViewClickListener(5, this));
	}

	public final void showAlert(String title, String msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(FecharConta.this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogActionListener(this, 3));
		alertDialog.show();
	}// end alert

	public final boolean closeAccount() {

		boolean ok;
		double quantidade = 0;
		int produtoid = 0;
		String obs = "";
		int motivo = 2;
		String preco = "0";
		String data = AppUtils.timestamp();
		ComandaHelper mDbHelper = new ComandaHelper(this);

		// The empty string and null in the last two arguments go to saveItem together with the
		// zeroed item fields; only the reason code 2 and the timestamp carry real values.
		ok = mDbHelper.saveItem(quantidade, idMesa, produtoid, motivo, preco, data, obs, "", null);
		if (ok) {
			MainActivity.temComandaAberta = true;
		} else {
			// On failure the helper's result is cast to String, so it must hold the error text.
			String msg = (String) mDbHelper.result;
			showAlert("Error", msg);
		}
		return ok;
	}

	public void retornar_Click(View v) {
		finish();
	}

	@Override
	public final void onBackPressed() {
		finish();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
}
