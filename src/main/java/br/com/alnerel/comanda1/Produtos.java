package br.com.alnerel.comanda1;

import handlers.ItemClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import handlers.ViewClickListener;

import app.comanda.data.DbHelper;
import app.comanda.data.ItemAdapter;
import app.comanda.data.SearchWatcher;

public class Produtos extends Activity {

    // Indica que a lista deve ser recarregada ao voltar para a tela.
    public static boolean recarregar;
    /**
     * The groups read from the helper below are filled in by the queryStrings call made with these
     * columns.
     */
    public final String[] colunasProduto = new String[]{
            "id", "nome", "obspedido", "preco", "id_grupo", "icone"
    };
    public int[] idsProdutos;
    public int[] temObs;
    public String[] precos;
    public int[] idsGrupos;
    // Guarda os nomes dos produtos
    public String[] dadosProdutos;
    public int indiceAtual = 0;
    public int idGrupo = 0;
    public String nomeGrupo = "";
    public int idMesa = 0;
    public String nomeMesa = "";
    public TextView titulo;
    public ListView lista;
    public EditText campoBusca;
    public ItemAdapter adaptador;
    public String textoBusca = "";
    public String filtroInicial = "0";
    public String[] imagens = null;

    /* Monta o cabeçalho, o campo de pesquisa e a lista
       de produtos do grupo selecionado. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produtos);
        /* Obtém o grupo e a mesa recebidos */
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            idGrupo = extras.getInt("id_grupo");
            nomeGrupo = extras.getString("grupo");
            idMesa = extras.getInt("id_mesa");
            nomeMesa = extras.getString("mesa");
        }
        titulo = findViewById(R.id.textView15);
        /* Exibe um ícone para escolher como visualizar a lista */
        titulo.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.view, 0);
        String texto = nomeMesa + " / " + nomeGrupo;
        titulo.setText(texto);
        campoBusca = findViewById(R.id.editText1);
        /* Exibe um ícone para escolher como visualizar a lista */
        campoBusca.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.view, 0);
        /* Esconde o campo de pesquisa */
        campoBusca.setVisibility(View.GONE);
        String cond1;
        String[] texto1;
        // idGrupo 0 lists the whole menu; this also applies when no extras arrive.
        if (idGrupo == 0) {
            /* idGrupo = 0: Carrega todos os produtos do cardápio */
            cond1 = null;
            texto1 = null;
        } else {
            /* Carrega os produtos que se encaixam no grupo selecionado */
            cond1 = "id_grupo = ?";
            texto1 = new String[]{String.valueOf(idGrupo)};
        }
        /* Carrega os produtos que atendem à condição */
        DbHelper db_create = new DbHelper(this);
        dadosProdutos = db_create.queryStrings("produtos", colunasProduto, cond1,
                texto1, "nome");
        // With no products the method returns before the list is set, so lista and adaptador stay
        // null.
        if (dadosProdutos == null) return;
        /* Obtém os dados a serem exibidos na lista */
        idsProdutos = db_create.idGroupA;
        temObs = db_create.idGroupB;
        // Prices come back as strings and are cast from the helper's group.
        precos = (String[]) db_create.idGroupE;
        idsGrupos = db_create.idGroupC;
        // Images are loaded only when prices are shown.
        if (MainActivity.mostrarPrecos){
            imagens = (String[]) db_create.idGroupF;
            adaptador = new ItemAdapter(this, dadosProdutos, idsProdutos, temObs,
                    precos, idsGrupos, imagens,32, 24, 1);
        } else
            adaptador = new ItemAdapter(this, dadosProdutos, idsProdutos, temObs, precos, idsGrupos);
        lista = findViewById(R.id.listView2);
        lista.setAdapter(adaptador);
        lista.setOnItemClickListener(new ItemClickListener(6, this));
        /* Adiciona um "Observador de Texto"
         * ao campo de pesquisa da interface para
         * que qualquer alteração realizada nele
         * acione este método automaticamente. */
        campoBusca.addTextChangedListener(new SearchWatcher(this, 2));
        titulo.setOnClickListener(new ViewClickListener(8, this));
    }

    /* Botão para voltar para a tela de grupos */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        // Closes when Grupos or Mesas asked for a return, so the screens unwind back to the list.
        // Otherwise it rebuilds only when recarregar is set, and clears the flag after the
        // rebuild.
        super.onResume();
        /* Fecha a tela se Grupos ou Mesas pediram o retorno;
         * senão recarrega a lista quando solicitado. */
        if (Grupos.returningFromProducts || Mesas.voltando)
            finish();
        else if (recarregar) {
            onCreate(null);
            recarregar = false;
        }
    }
}
