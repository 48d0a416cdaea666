package br.com.alnerel.comanda1;

import handlers.ItemClickListener;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.comanda.data.DbHelper;
import app.comanda.data.ItemAdapter;

import database.AppDatabase;

/* Muda o operador associado a este aparelho */
public class OperadorSelecionar extends Activity {

    // Contém o nome do operador selecionado.
    public String nomeSelecionado;
    // Contém a ID do operador selecionado na lista.
    public int idSelecionado = - 1;
    // Contém a ID do operador atual.
    public int idAtual = 0;
    // Contém a ID deste dispositivo.
    public final String idDispositivo = MainActivity.idDispositivo;
    public TextView titulo;
    public static final String[] colunasOperador = new String[] { "id", "nome" };
    /* Cria a lista com os nomes dos operadores, ordenada
     * por id_device e nome. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noperador);
        titulo = findViewById(R.id.textView15);
        titulo.setText(MainActivity.nomeOperador);
        idAtual = MainActivity.idOperador;
        /* Carrega os operadores cadastrados */
        DbHelper querydb = new DbHelper(this);
        // Sorting id_device DESC puts operators linked to a device before those with an empty
        // id_device.
        String[] nomes = querydb.queryStrings("garçons", colunasOperador, null,
                null, "id_device DESC, nome");
        int[] ids = querydb.idGroupA;
        ItemAdapter adaptador = new ItemAdapter(this, nomes, ids);
        ListView lista = findViewById(R.id.listView2);
        lista.setAdapter(adaptador);
        lista.setOnItemClickListener(new ItemClickListener(5, this));
    }

    /* Se o operador for alterado, grava o ID do dispositivo no banco */
    public void salvar_Click(View view) {
        try {
            /* Nenhum Operador foi selecionado */
            if (idSelecionado == -1)
                Toast.makeText(this, getString(R.string.sel_operador), Toast.LENGTH_SHORT).show();
            else {
                // Choosing the current operator again only shows a message and writes nothing.
                if (idSelecionado != idAtual) {
                    /* O operador selecionado é diferente */
                    AppDatabase bdataux = new AppDatabase(this);
                    bdataux.open(0);
                    /* Remove a ID do operador antigo */
                    ContentValues args = new ContentValues();
                    /* Grava texto vazio em vez de NULL */
                    args.put("id_device", "");
                    String[] mCampos = { String.valueOf(idAtual) };
                    // The old operator's link is cleared before the new one is set. args and
                    // mCampos are reused, with the value overwritten for the second update. When
                    // idAtual is 0, this update targets id 0.
                    bdataux.update("garçons", args, "id = ?", mCampos);
                    /* Atualiza o banco de dados com o ID do aparelho */
                    args.put("id_device", idDispositivo);
                    mCampos[0] = String.valueOf(idSelecionado);
                    bdataux.update("garçons", args, "id = ?", mCampos);
                    bdataux.close();
                    /* Altera as propriedades
                     * dos objetos globais */
                    MainActivity.idOperador = idSelecionado;
                    MainActivity.nomeOperador = nomeSelecionado;
                    // The statics change only after both updates succeed. precisaRecarregar makes
                    // MainActivity reload the operator and mode on its next onResume.
                    MainActivity.precisaRecarregar = true;
                    /* Confirma a alteração ao usuário */
                    String dados = getString(R.string.msgalteracaook) + " " + nomeSelecionado;
                    Toast.makeText(this, dados, Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(this, getString(R.string.msgalteracaotentativa) + " " +
                            nomeSelecionado, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            /* Erro Genérico */
            String mensagem1 = getString(R.string.mensagem_erro);
            // Any failure, database errors included, is only reported by a toast, and the shared
            // operator fields stay unchanged.
            Toast.makeText(this, mensagem1 + " " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
