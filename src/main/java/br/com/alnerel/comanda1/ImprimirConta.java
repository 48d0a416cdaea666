/*
 * Shows the table name from the extras, clears Mesas.voltando and attaches the print button's
 * click handler. The same table id and name are what the handler can read from this activity.
 */
package br.com.alnerel.comanda1;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import handlers.ViewClickListener;

import app.comanda.data.DialogActionListener;

/**
 * Same layout as FecharConta, but the button handler is ViewClickListener with code 6.
 */
public class ImprimirConta extends Activity {

	public boolean impresso = false;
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
		fechar.setOnClickListener(new ViewClickListener(6, this));
	}


	/**
	 * Errors are shown with an OK button handled by DialogActionListener with code 4, where
	 * FecharConta uses code 3.
	 */
	public final void showAlert(String title, String msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(ImprimirConta.this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogActionListener(this, 4));
		alertDialog.show();
	}// end alert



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
