/*
 * Fills a spinner with the distinct .jpg and .png file names found in the icone columns of
 * produtos and grupos, sorted alphabetically. It also sets the static img_path to the app's image
 * directory. The copy button is handed to a ViewClickListener with code 3 and this activity, and
 * cancel or back closes the screen.
 */
package br.com.alnerel.comanda1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import handlers.ViewClickListener;

import app.comanda.data.DismissClickListener;

import database.AppDatabase;

import java.util.ArrayList;
import java.util.Collections;

public class CopiarImagem extends Activity {
	public Spinner spiImagens;
	/**
	 * Static, so other classes can read it without this instance; it is only set once onCreate has
	 * run.
	 */
	public static String img_path;
	
	/**
	 * campo is a complete SQL query whose result must include an icone column. Matching names are
	 * appended to itens, and any name already present, including one added by an earlier call, is
	 * skipped.
	 */
	public final void carregaNomesImagens(ArrayList<String> itens, String campo) {
		try (AppDatabase database = new AppDatabase(this)) {
			database.open(1);
			
			final Cursor cursor = database.database.rawQuery(campo, null);
			
			int col_icone = cursor.getColumnIndex("icone");
			
			// On an empty result isAfterLast is already true, so the loop body never runs.
			cursor.moveToFirst();
			
			while(!cursor.isAfterLast()) {
				String imag = cursor.getString(col_icone);
				
				// The extension test is case-sensitive, so a name ending in ".JPG" is not added.
				if ((imag.endsWith(".jpg") || imag.endsWith(".png"))
					&& !itens.contains(imag))
					itens.add(imag);
					
				cursor.moveToNext();
			}

			cursor.close();
		}
		catch (RuntimeException e) { }
	}
	
	public final void showAlert(String title, String message) {
	   	AlertDialog alertDialog = new AlertDialog.Builder(CopiarImagem.this).create(); 

	   	alertDialog.setTitle(title);
		alertDialog.setMessage(message); 

		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DismissClickListener(4));	
		alertDialog.show();
    }
	
	public void cancelar_Click(View v) { finish(); }

	@Override
	public final void onBackPressed() { finish(); }
	
	@Override
    public final void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.imagem);
        
        Button btn_copiar = findViewById(R.id.copiar);
        spiImagens = findViewById(R.id.spiImagens);
        
        ArrayList<String> itens = new ArrayList<String>();
        
        // produtos is read first, then grupos; the contains check collapses names found in both,
        // and sorting happens only after both queries.
        carregaNomesImagens(itens, "SELECT DISTINCT icone FROM produtos WHERE (icone != '')");
        carregaNomesImagens(itens, "SELECT DISTINCT icone FROM grupos WHERE (icone != '')");
        
        Collections.sort(itens);
          
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, itens);  
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiImagens.setAdapter(adapter);
        
        // Ends with a slash so a file name from the spinner can be appended directly.
        img_path = "/data/data/" + getPackageName() + "/image/";
        
        btn_copiar.setOnClickListener(new ViewClickListener(3, this));
    }
}
