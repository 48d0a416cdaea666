/*
 * Edits the single dados_pix row with id 1. onCreate loads the Pix key, receiver name and city
 * through DbHelper into three fields, limiting the last two to 25 and 15 characters. salvar_Click
 * requires all three to be non-blank and focuses the first blank one. It then writes the values
 * back to that row through AppDatabase. Database and runtime errors are shown as toasts.
 */
package br.com.alnerel.comanda1;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.comanda.data.DbHelper;

import database.AppDatabase;

public class DadosPix extends Activity {
	/**
	 * This order also fixes the positions in both fieldValues arrays, in onCreate and in
	 * salvar_Click.
	 */
	public static final String[] PIX_COLUMNS = {"chavepix", "recebedor",
		"cidade"};
	/**
	 * Both loading and saving target only the row with id 1.
	 */
	public final String whereClause = "id = 1";
	public EditText edtChavePix, edtRecebedor, edtCidade;
	
	public void cancelar_Click(View v) { finish(); }
	
	@Override
	public final void onBackPressed() { finish(); }
	
	@Override
    public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chavepix);		
		
		edtChavePix = findViewById(R.id.chavepix);		
		edtChavePix.requestFocus();
		
		edtRecebedor = findViewById(R.id.recebedor);
		// Only the receiver and city are length-limited; the Pix key field has no filter.
		edtRecebedor.setFilters(new InputFilter[] {new InputFilter.LengthFilter(25)});
		
		edtCidade = findViewById(R.id.cidade);
		edtCidade.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
		
		try {
			final DbHelper dbHelper = new DbHelper(this);
			
			final String[] fieldValues = dbHelper.queryRowValues("dados_pix", PIX_COLUMNS, whereClause);
			
			// When null comes back, the three fields stay empty.
			if (fieldValues != null) {
				edtChavePix.setText(fieldValues[0]);
				edtRecebedor.setText(fieldValues[1]);
				edtCidade.setText(fieldValues[2]);
			}
		}
		catch (SQLiteException e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void salvar_Click(View v) {
		try {
			// Trimming makes whitespace-only input count as blank.
			String chavePix = edtChavePix.getText().toString().trim();
			String recebedor = edtRecebedor.getText().toString().trim();
			String cidade = edtCidade.getText().toString().trim();
		
			String msg = "";
			boolean disponivel = true;
			
			// The else-if chain reports only the first blank field, checking key, then receiver,
			// then city.
			if (chavePix.equals("")) {
				edtChavePix.setSelectAllOnFocus(true);
				edtChavePix.requestFocus();
				edtChavePix.selectAll();
				
				msg = "Chave Pix em branco!";
				disponivel = false;
			}
			else if (recebedor.equals("")) {
				edtRecebedor.setSelectAllOnFocus(true);
				edtRecebedor.requestFocus();
				edtRecebedor.selectAll();
				
				msg = "Nome do recebedor em branco!";
				disponivel = false;
			}
			else if (cidade.equals("")) {
				edtCidade.setSelectAllOnFocus(true);
				edtCidade.requestFocus();
				edtCidade.selectAll();
				
				msg = "Nome da cidade em branco!";
				disponivel = false;
			}
			
			if (!disponivel)
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			
			if (disponivel) {
				String[] fieldValues = {chavePix, recebedor, cidade};
				
				try (AppDatabase database = new AppDatabase(this)) {
					// Grava os dados na tabela dados_pix.
					database.open(0);
					
					final ContentValues contentValues = new ContentValues();
					
					// Values pair with columns by position.
					for (int i = 0; i < PIX_COLUMNS.length; i++)
						contentValues.put(PIX_COLUMNS[i], fieldValues[i]);
					
					database.update("dados_pix", contentValues, whereClause, null);				
				}
				
				// Shown only after the try-with-resources closes the database; a RuntimeException
				// from open or update skips it and is toasted instead.
				Toast.makeText(this, getString(R.string.gravacao_ok), 
								Toast.LENGTH_SHORT).show();
			}
		}
		catch (RuntimeException e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
