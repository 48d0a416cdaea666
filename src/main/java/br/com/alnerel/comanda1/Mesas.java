package br.com.alnerel.comanda1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import handlers.ViewClickListener;

import app.comanda.data.AppState;
import app.comanda.data.DbHelper;
import app.comanda.data.ItemAdapter;
import app.comanda.data.MesaItemClickListener;
import app.comanda.data.MesaItemLongClickListener;
import app.comanda.data.SearchWatcher;

/**
 * Table list. The origem received in the intent picks the title, the header icon and the SQL
 * filter.
 */
public class Mesas extends Activity {

    // Colunas consultadas na tabela de contas
    public static final String[] colunasMesa = new String[]{ "id", "nome", "aberta" };
    public static AppState selecaoObs;
    public static boolean voltando;
    public static boolean deveFechar;

    public int[] idsMesas;
    public int[] estadosMesas;
    public String[] dadosMesas;

    public int origem = 0;
    public int idMesa = 0;
    public String nomeMesa = "";
    public TextView titulo;
    public ListView lista;
    public EditText campoBusca;
    public boolean primeiraVez = true;
    public ItemAdapter adaptador;

    /* Monta o cabeçalho, o campo de pesquisa e a lista de mesas
       conforme a origem recebida. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, and only once. onResume calls
        // onCreate again, so this flag skips it on every rebuild.
        if (primeiraVez) {
            requestWindowFeature(Window.FEATURE_LEFT_ICON);
            primeiraVez = false;
        }
        setContentView(R.layout.activity_mesas);
        Bundle extras = getIntent().getExtras();
        if (extras != null) origem = extras.getInt("origem");
        // Both flags are cleared on every build, including each rebuild triggered from onResume.
        voltando = false;
        deveFechar = false;
        titulo = findViewById(R.id.textView15);
        /* Exibe um ícone para escolher como visualizar a lista */
        titulo.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.view, 0);
        String titulorec = getString(R.string.action_Mesa);
        /* Completa o título conforme a origem */
        String textaux1 = titulorec + " ";
        // No default case: an unknown origem leaves the title as the base text plus a trailing
        // space.
        switch (origem) {
            case 2:
                textaux1 = textaux1 + getString(R.string.textb_mesas0);
                break;
            case 3:
                textaux1 = textaux1 + getString(R.string.textb_mesas4);
                break;
            case 4:
                textaux1 = textaux1 + getString(R.string.textb_mesas1);
                break;
            case 21:
                textaux1 = textaux1 + getString(R.string.textb_mesas2);
                break;
            case 31:
                textaux1 = textaux1 + getString(R.string.textb_mesas5);
                break;
            case 0:
                textaux1 = textaux1 + getString(R.string.textb_mesas3);
                break;
        }
        titulo.setText(textaux1);
        campoBusca = findViewById(R.id.editText1);
        /* Exibe um ícone para escolher como visualizar a lista */
        campoBusca.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.view, 0);
        /* Esconde o campo de pesquisa */
        campoBusca.setVisibility(View.GONE);
        /* Ícone e condição padrão */
        int imagem = R.drawable.compartilhar;
        // This default filter is kept by origem 4, 21 and 31: open tables other than those with
        // aberta = 9. Origem 0 and any unknown value fall to the last branch.
        String cond2 = "aberta > 0 AND aberta != 9";
        /* Redefine os parâmetros conforme a origem */
        switch (origem) {
            case 2:
                cond2 = "aberta = 1";
                break;
            case 3:
                cond2 = "aberta = 9";
                imagem = R.drawable.solicitar;
                break;
            case 4:
                imagem = R.drawable.aguarde;
                break;
            case 21:
            case 31:
                break;
            default:
                cond2 = "aberta != 9"; /* Todas as mesas, exceto as com aberta = 9 */
                imagem = R.drawable.mainmenu;
                break;
        }
        /* Atualiza o icone do cabeçalho da tela */
        setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, imagem);
        /* Carrega as mesas que atendem à condição */
        DbHelper db_create = new DbHelper(this);
        dadosMesas = db_create.queryStrings("contas", colunasMesa, cond2, null, "nome");
        if (dadosMesas == null) {
            String mensagem = getString(R.string.errorMesa);
            // Makes room for the error message: xdpi / 160 * 40, so a 320 dpi screen gives 80 px.
            // The method returns before the list is set, so lista and adaptador stay null.
            titulo.setHeight(Math.round(getResources().
                    getDisplayMetrics().xdpi / 160.0F * 40));
            titulo.setText(mensagem);
            return;
        }
        /* Obtém os dados a serem exibidos na lista */
        idsMesas = db_create.idGroupA;
        estadosMesas = db_create.idGroupB;
        adaptador = new ItemAdapter(this, dadosMesas, idsMesas, estadosMesas, origem);
        lista = findViewById(R.id.listView2);
        lista.setAdapter(adaptador);
        lista.setOnItemClickListener(new MesaItemClickListener(this));
        /* Ao segurar o item permite realizar ações sobre a comanda */
        lista.setOnItemLongClickListener(new MesaItemLongClickListener(this));
        /* Adiciona um "Observador de Texto"
         * ao campo de pesquisa da interface para
         * que qualquer alteração realizada nele
         * acione este método automaticamente. */
        campoBusca.addTextChangedListener(new SearchWatcher(this, 1));
        titulo.setOnClickListener(new ViewClickListener(7, this));
    }

    @Override
    public void onResume() {
        super.onResume();
        primeiraVez = false;
        // deveFechar closes this screen on return. Otherwise the list is rebuilt from the database
        // on every resume, including the resume right after the first onCreate.
        if (deveFechar) {
            deveFechar = false;
            finish(); // Fecha a tela imediatamente
        } else
            onCreate(null);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /* Inicia a tela do intent passando a ID e o nome da mesa */
    public final void iniciarComMesa(Intent intent, Bundle bundle) {
        // Produtos reads these same keys, id_mesa and mesa.
        bundle.putInt("id_mesa", idMesa);
        bundle.putString("mesa", nomeMesa);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
