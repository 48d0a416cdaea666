package br.com.alnerel.comanda1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.comanda.data.ComandaHelper;
import app.comanda.data.DismissClickListener;
import data.IpInputFilter;
import app.comanda.data.DbHelper;

import database.AppDatabase;

public class Config_Socket extends Activity {
    /**
     * The order matches the result indices in onCreate and the value array in salvar_Click: ip,
     * port, option.
     */
    public static final String[] PARAM_COLUMNS = new String[]{"ip", "porta", "opcaon2"};
    public EditText ipField;
    public EditText portaField;
    public EditText opcaoField;

   public final void showDialog(String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DismissClickListener(2));
        dialog.show();
    }


    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_socket);

        TextView txtIdDispositivo = this.findViewById(R.id.tv_id_dispositivo);
        txtIdDispositivo.setText(MainActivity.idDispositivo);

        // Configuração do campo IP
        EditText ipField = this.findViewById(R.id.ed_ip);
        this.ipField = ipField;
        ipField.requestFocus();

        // The IP field gets IpInputFilter as its only filter.
        InputFilter[] filters = {new IpInputFilter()};
        this.ipField.setFilters(filters);

        // Configuração do campo Porta
        EditText editPorta = this.findViewById(R.id.ed_porta);
        this.portaField = editPorta;
        // TYPE_CLASS_PHONE brings up a numeric phone keypad for the port and option fields.
        this.portaField.setRawInputType(InputType.TYPE_CLASS_PHONE);

        // Configuração do campo Opção
        EditText editOpcao = this.findViewById(R.id.ed_tempo_limite);
        this.opcaoField = editOpcao;
        this.opcaoField.setRawInputType(InputType.TYPE_CLASS_PHONE);

        // Carregar dados salvos do banco
        try {
            DbHelper dbHelper = new DbHelper(this);
            
            // Query genérica para buscar os 3 campos
            String[] resultado = dbHelper.queryRowValues("parametros", PARAM_COLUMNS, "id = 1");
            
            if (resultado != null) {
                // Mapeia: 0=ip, 1=porta, 2=opcaon2
                this.ipField.setText(resultado[0]);
                this.portaField.setText(resultado[1]);
                this.opcaoField.setText(resultado[2]);
            }
        } catch (SQLiteException sqle) {
            Toast.makeText(this, sqle.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The option is raised in the field before the values are read, so 800 is saved as "1500". A
     * non-numeric option or port throws NumberFormatException before the database is opened, and
     * the toast then shows its message with nothing written.
     */
    public void salvar_Click(View v) {
        try {
            // Valor menor que 1500 vira 1500
            int valorOpcao = Integer.parseInt(opcaoField.getText().toString());
            if (valorOpcao < 1500) {
                opcaoField.setText(String.valueOf(1500));
            }

            // A porta é lida antes de gravar: um valor inválido não chega ao banco
            int porta = Integer.parseInt(portaField.getText().toString());

            // Preparar os dados para persistência
            String[] novosValores = new String[]{
                ipField.getText().toString(),
                portaField.getText().toString(),
                opcaoField.getText().toString()
            };

            // Salvar no banco usando try-with-resources
            try (AppDatabase db = new AppDatabase(this)) {
                db.open(0);
                ContentValues values = new ContentValues();
                for (int i = 0; i < PARAM_COLUMNS.length; i++) {
                    values.put(PARAM_COLUMNS[i], novosValores[i]);
                }
                db.update("parametros", values, "id = 1", null);
            }

            // Atualizar variáveis globais da MainActivity
            MainActivity.servidorIp = ipField.getText().toString().trim();
            MainActivity.servidorPorta = porta;
            MainActivity.tempoLimite = Integer.parseInt(opcaoField.getText().toString());

            // Feedback visual
            String msgSucesso = getString(R.string.gravado_ok);
            Toast.makeText(this, msgSucesso, Toast.LENGTH_SHORT).show();

        } catch (RuntimeException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

   public void testarSocket_Click(View v) {
        // The dialog uses helper.detail as its title and helper.result as its body, read after the
        // call returns.
        ComandaHelper helper = new ComandaHelper((Context) this);
        helper.checkServer();
        showDialog((String) helper.detail, (String) helper.result);
    }

    /**
     * Works like testarSocket_Click but runs checkWifi.
     */
    public void testarWiFi_Click(View v) {
        ComandaHelper helper = new ComandaHelper((Context) this);
        helper.checkWifi();
        showDialog((String) helper.detail, (String) helper.result);
    }
}
