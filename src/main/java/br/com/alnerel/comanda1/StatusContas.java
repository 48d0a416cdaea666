/*
 * Reads every account whose aberta column is not 0, ordered by name, and turns each one into a
 * line of name and situation text. The list is filled through ItemAdapter with the ids and states.
 * On a database error, or when no account is open, an alert is shown instead and its OK closes the
 * screen.
 */
package br.com.alnerel.comanda1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import app.comanda.data.DbHelper;
import app.comanda.data.DialogActionListener;
import app.comanda.data.ItemAdapter;

/**
 * Lista todas as contas abertas (aberta diferente de 0) com a situação de cada uma.
 */
public class StatusContas extends Activity {
    public static final String[] COLUNAS = new String[]{"id", "nome", "aberta"};
    /**
     * Lido por DialogActionListener: quando true, o OK do alerta fecha a tela.
     */
    public boolean ok = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_contas);
        TextView cabecalho = findViewById(R.id.status_cabecalho);
        String titulo = getString(R.string.status_titulo);
        cabecalho.setText(titulo);

        String[] nomes;
        int[] ids;
        int[] estados;
        try {
            DbHelper dbHelper = new DbHelper(this);
            // The ids and states are read from fields of the same DbHelper after this query and
            // are indexed alongside nomes, so the three arrays must line up.
            nomes = dbHelper.queryStrings("contas", COLUNAS, "aberta != ?", new String[]{"0"}, "nome");
            ids = dbHelper.idGroupA;
            estados = dbHelper.idGroupB;
        } catch (SQLiteException e) {
            ok = true;
            showAlert("Error", e.getMessage());
            return;
        }
        // A null result means no account is open, and the header keeps the bare title.
        if (nomes == null) {
            ok = true;
            showAlert(titulo, getString(R.string.status_nenhuma));
            return;
        }

        String[] linhas = new String[nomes.length];
        for (int i = 0; i < nomes.length; i++) {
            // An account with aberta 2 reads as its name, a dash and the status_2 text.
            linhas[i] = nomes[i] + " - " + situacao(estados[i]);
        }
        // With three open accounts the header reads the title followed by ": 3".
        cabecalho.setText(titulo + ": " + nomes.length);

        // O modo 2 do ItemAdapter mostra a cor e o ícone de cada situação.
        ItemAdapter adaptador = new ItemAdapter(this, linhas, ids, estados, null, null, null, 32, 24, 2);
        ListView lista = findViewById(R.id.status_lista);
        lista.setAdapter(adaptador);
    }

    /* Texto da situação gravada na coluna aberta. */
    public final String situacao(int aberta) {
        switch (aberta) {
            case 1:
                return getString(R.string.status_1);
            case 2:
                return getString(R.string.status_2);
            case 3:
                return getString(R.string.status_3);
            case 9:
                return getString(R.string.status_9);
            default:
                // Any code other than 1, 2, 3 and 9, such as 5, is shown through status_outro with
                // the number itself.
                return String.format(getString(R.string.status_outro), aberta);
        }
    }

    public final void showAlert(String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogActionListener(this, 5));
        dialog.show();
    }

    @Override
    public final void onBackPressed() {
        finish();
    }
}
