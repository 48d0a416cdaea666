package br.com.alnerel.comanda1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import handlers.ViewClickListener;

import app.comanda.data.DialogActionListener;

import database.AppDatabase;

public class AtivarConta extends Activity {
    public boolean salvo = false;
    public EditText nomeField;
    public int mesaId = 0;
    public String mesaNome = "";

    /**
     * The mesaId parameter, not the field of the same name, selects the row, and only a row whose
     * aberta is 9 changes. With an empty name only aberta is set. Otherwise the name is stored
     * too, with single quotes doubled, so "Bar's" is written as 'Bar''s'.
     */
    public final void updateContaStatus(String nome, int mesaId) {
        if (nome.equals("")) {
            AppDatabase db = new AppDatabase(this);
            db.open(0);
            String sql = String.format("UPDATE contas SET aberta = %1$d WHERE (aberta = %2$d AND id = %3$d)",
                    0, 9, mesaId);
            db.execute(sql);
            db.close();
        } else {
            AppDatabase db = new AppDatabase(this);
            db.open(0);
            // Aspas simples duplicadas para não quebrar o literal SQL
            String sql = String.format("UPDATE contas SET nome = '%1$s', aberta = %2$d WHERE (aberta = %3$d AND id = %4$d)",
                    nome.replace("'", "''"), 0, 9, mesaId);
            db.execute(sql);
            db.close();
        }
    }

    public final void showDialog(String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogActionListener(this, 1));
        dialog.show();
    }


    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ativar_conta);
        
        Bundle extras = this.getIntent().getExtras();
        // Without extras, mesaId stays 0 and the name label shows an empty string.
        if (extras != null) {
            this.mesaId = extras.getInt("id_mesa");
            this.mesaNome = extras.getString("mesa");
        }
        
        TextView labelNome = this.findViewById(R.id.tv_nome);
        labelNome.setText(this.mesaNome);
        
        EditText editNome = this.findViewById(R.id.ed_nome_conta);
        this.nomeField = editNome;
        editNome.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        
        Button buttonSalvar = this.findViewById(R.id.bt_ativar);
        buttonSalvar.setEnabled(true);
        buttonSalvar.setOnClickListener(new ViewClickListener(2, this));
    }


    public void retornar_Click(View view) {
        finish();
    }
}
