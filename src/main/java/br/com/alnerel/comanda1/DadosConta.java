/*
 * Account-data screen for one table: it shows the table name in the header and wires the confirm
 * button to a ViewClickListener with code 4. openShow starts DadosContaShow with the table id,
 * name and accumulated product text. onResume finishes this screen when Mesas.voltando is set.
 * Otherwise, when finishRequested is set, it clicks the confirm button again.
 */
package br.com.alnerel.comanda1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import handlers.ViewClickListener;

import app.comanda.data.DialogActionListener;

public class DadosConta extends Activity {
	/**
	 * Static flag shared with DadosContaShow, which finishes itself on resume while it is true;
	 * within this file only retornar_Click clears it.
	 */
	public static boolean finishRequested;
	
	public boolean loaded = false;
	public int mesaId = 0;
	public String mesaName = "";	

	public Button confirmar_btn;
	
	/**
	 * acumProds is passed on as the "resposta" extra, which DadosContaShow splits into product
	 * lines.
	 */
	public final void openShow(String acumProds) {
		Intent it = new Intent(DadosConta.this, DadosContaShow.class);
		
		Bundle params = new Bundle();
		params.putInt("id_mesa", mesaId);
		params.putString("mesa", mesaName);
		params.putString("resposta", acumProds);
		
		it.putExtras(params);
		
		startActivity(it);
	}
	
	public final void showAlert(String title, String message) {
	   	AlertDialog alertDialog = new AlertDialog.Builder(this).create(); 

	   	alertDialog.setTitle(title);
		alertDialog.setMessage(message); 

		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogActionListener(this, 2));
					
		alertDialog.show();
    }
	
	public void retornar_Click(View v) {
		finishRequested = false;
		
		finish();
	}
	
	@Override
	public final void onBackPressed() { finish(); }
	
	@Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.contanovo);        
              
        // Without extras, mesaId stays 0 and mesaName stays empty.
        Bundle params = getIntent().getExtras();

        if (params != null) {
            mesaId = params.getInt("id_mesa");
            mesaName = params.getString("mesa");
        }
                
        setTitle(getString(R.string.app_dados_conta));
        
        TextView txtHeader = findViewById(R.id.txHeader);
        txtHeader.setText(mesaName);
        
        // Reset here so a value left by an earlier back press in DadosContaShow does not close
        // this new screen at its first onResume.
        Mesas.voltando = false;        
        
        confirmar_btn = findViewById(R.id.confirmar);
        confirmar_btn.setOnClickListener(new ViewClickListener(4, this));
    }
	
	@Override
    public final void onDestroy() {        
        super.onDestroy();
    }
	
	@Override
    public final void onResume() {
		// DadosContaShow.onBackPressed sets Mesas.voltando, so backing out of the detail screen
		// also closes this one.
		if (Mesas.voltando)
			finish();
		else if (finishRequested)
			confirmar_btn.performClick();
        
        super.onResume();          
    }
}
