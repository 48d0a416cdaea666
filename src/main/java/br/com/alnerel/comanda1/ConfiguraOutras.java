package br.com.alnerel.comanda1;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import app.comanda.data.DbHelper;

import database.AppDatabase;

public class ConfiguraOutras extends Activity {
    /**
     * The column order fixes indices 0 to 5 in both onCreate and salvar_Click: socket, pix, show
     * price, account start, account end, form type.
     */
    public static final String[] PARAM_COLUMNS = new String[]{"opcaob2", "opcaon3", "opcaon4", "int_cta_ini", "int_cta_fim", "tipoform"};

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configura_outras);

        opcaoB2Check = this.findViewById(R.id.cb_usa_socket);
        opcaoN3Check = this.findViewById(R.id.cb_usa_pix);
        opcaoN4Check = this.findViewById(R.id.cb_mostrar_preco);
        tipoFormCheck = this.findViewById(R.id.cb_tipo_form);
        intCtaIniField = this.findViewById(R.id.ed_conta_ini);
        intCtaFimField = this.findViewById(R.id.ed_conta_fim);

        // Configuração de filtros
        this.intCtaIniField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        intCtaFimField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        // Carregar dados salvos
        try {
            DbHelper dbHelper = new DbHelper(this);
            
            // SQLite column names ignore case, so "Id = 1" selects the same row as Config_Socket's
            // "id = 1".
            String[] resultado = dbHelper.queryRowValues("parametros", PARAM_COLUMNS, "Id = 1");

            if (resultado != null) {
                // 0 desmarca, outros marcam
                boolean desmarcaSocket = resultado[0].equals("0");
                opcaoB2Check.setChecked(!desmarcaSocket);

                boolean desmarcaPix = resultado[1].equals("0");
                opcaoN3Check.setChecked(!desmarcaPix);

                boolean desmarcaPreco = resultado[2].equals("0");
                opcaoN4Check.setChecked(!desmarcaPreco);

                intCtaIniField.setText(resultado[3]);
                intCtaFimField.setText(resultado[4]);

                // 1 desmarca, outros marcam
                boolean desmarcaTipoForm = Integer.parseInt(resultado[5]) == 1;
                tipoFormCheck.setChecked(!desmarcaTipoForm);
            }
        } catch (SQLiteException sqle) {
            Toast.makeText(this, sqle.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // Método de salvar
    public void salvar_Click(View v) {
        try {
            boolean isUsaSocket = opcaoB2Check.isChecked();
            boolean isUsaPix = opcaoN3Check.isChecked();
            boolean isMostrarPreco = opcaoN4Check.isChecked();
            
            // Marcado=2, Desmarcado=1
            int nTipoForm = tipoFormCheck.isChecked() ? 2 : 1;

            // Recupera e sanitiza os inputs
            String valIntCtaIni = intCtaIniField.getText().toString().trim();
            String valIntCtaFim = intCtaFimField.getText().toString().trim();

            // Prepara o array de valores para atualização
            // Marcado grava "1", desmarcado "0"
            String[] valoresSalvar = new String[]{
                    isUsaSocket ? "1" : "0",
                    isUsaPix ? "1" : "0",
                    isMostrarPreco ? "1" : "0",
                    valIntCtaIni.isEmpty() ? "0" : valIntCtaIni,
                    valIntCtaFim.isEmpty() ? "0" : valIntCtaFim,
                    String.valueOf(nTipoForm)
            };

            // Atualiza o banco de dados usando try-with-resources
            try (AppDatabase db = new AppDatabase(this)) {
                db.open(0);
                
                ContentValues values = new ContentValues();
                for (int i = 0; i < PARAM_COLUMNS.length; i++) {
                    values.put(PARAM_COLUMNS[i], valoresSalvar[i]);
                }
                
                db.update("parametros", values, "Id = 1", null);
            }

            // Atualiza as variáveis globais da MainActivity imediatamente
            MainActivity.usaSocket = isUsaSocket;
            MainActivity.usaPix = isUsaPix;
            MainActivity.mostrarPrecos = isMostrarPreco;
            // tipoForm gets the tipoform code, 1 or 2.
            MainActivity.tipoForm = nTipoForm;

            Toast.makeText(this, getString(R.string.gravado_ok), Toast.LENGTH_SHORT).show();

        } catch (RuntimeException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public CheckBox opcaoB2Check;
    public CheckBox opcaoN3Check;
    public CheckBox opcaoN4Check;
    public CheckBox tipoFormCheck;
    public EditText intCtaIniField;
    public EditText intCtaFimField;
}
