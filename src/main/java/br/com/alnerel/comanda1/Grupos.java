/*
 * Lists the product groups from the local database for one table and opens Produtos for the chosen
 * group. With exactly one group it opens Produtos at once, and onRestart finishes this screen when
 * the user comes back, so the choice is skipped both ways. Icons are passed to the adapter only
 * when MainActivity.mostrarPrecos is set. onResume closes the screen while Mesas.voltando is true,
 * which lets deeper screens unwind back to the tables.
 */
package br.com.alnerel.comanda1;

import handlers.ItemClickListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import app.comanda.data.DbHelper;
import app.comanda.data.ItemAdapter;

public class Grupos extends Activity {

	public final String[] columns = {"id", "nome", "id", "icone"};
	public static boolean returningFromProducts = false;
	public int idgrupo = 0;
	public String grupo = "";
	public int idMesa = 0;
	public String mesa = "";
	public int[] idsGrupos = new int[0];
	public TextView titulo;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grupos);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			idMesa = extras.getInt("id_mesa");
			mesa = extras.getString("mesa");
		}
		titulo = findViewById(R.id.txtgrupo);
		titulo.setText(mesa);
		String[] vicones;
		DbHelper dbHelper = new DbHelper(this);
		String[] nomes = dbHelper.queryStrings("grupos", columns, null, null, "id");
		// With no groups the list stays empty, and idsGrupos keeps its zero-length array.
		if (nomes == null) return;
		idsGrupos = dbHelper.idGroupA;
		if (idsGrupos.length == 1) { // skip choice
			idgrupo = idsGrupos[0];
			grupo = nomes[0];
			openProducts();
			return;
		}
		ItemAdapter ida;
		if (MainActivity.mostrarPrecos) {
			// The query's icon values come back in idGroupE and are cast to String[] for the
			// adapter.
			vicones = (String[]) dbHelper.idGroupE;
			ida = new ItemAdapter(this, nomes, idsGrupos, null, null, null, vicones, 32, 24, 1);
		} else {
			ida = new ItemAdapter(this, nomes, idsGrupos);
		}
		ListView lv = findViewById(R.id.lvGrupos);
		lv.setAdapter(ida);
		lv.setOnItemClickListener(new ItemClickListener(4, this));
	} // oncreate end ================================================================================================

	/**
	 * Relies on idgrupo and grupo being set before the call; it passes them along with the table
	 * id and name.
	 */
	public final void openProducts() {
		Intent intent = new Intent(this, Produtos.class);
		Bundle bundle = new Bundle();
		bundle.putInt("id_grupo", idgrupo);
		bundle.putString("grupo", grupo);
		bundle.putInt("id_mesa", idMesa);
		bundle.putString("mesa", mesa);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public final void onRestart() {
		super.onRestart();
		// Covers both the single-group skip and the zero-group case left by a null query result.
		if (idsGrupos.length <= 1) {
			finish();  // there is no group choices
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (returningFromProducts) {
			returningFromProducts = false;
		}
		if (Mesas.voltando) {
			finish();
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onBackPressed() {
		finish();
	}

}
