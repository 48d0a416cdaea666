package br.com.alnerel.comanda1;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.comanda.data.DismissClickListener;
import app.comanda.data.ImageTextAdapter;
import app.comanda.data.RefreshTask;
import app.comanda.data.SettingsLoader;
import app.comanda.data.TextCount;

import database.AppDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Main menu screen. Its static fields are shared state that the other screens read and write. They
 * last only as long as the process, which onDestroy ends.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public static int idOperador = 0;
    public static String nomeOperador = "";
    public static String idDispositivo;

    public static String servidorIp = "192.168.15.120";
    public static int servidorPorta = 6881;
    public static int tempoLimite = 2500;
    public static int tipoForm = 2;

    /**
     * Set to true by the operator selection screen. onResume then reloads the operator and mode,
     * and clears the flag so the reload happens once.
     */
    public static boolean precisaRecarregar = false;
    public static boolean usaSocket;
    public static boolean usaPix;
    public static boolean temComandaAberta;
    public static boolean mostrarPrecos;
    public static boolean modoAdmin;
    public static boolean abrirMenu;

    public TextView textoStatus;
    public Timer timer = null;
    public ListView listaPrincipal;
    public final Handler handler = new Handler();

    /* Cria a interface do menu principal e carrega as configurações */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.mainmenu);
        /* Obtem a ID exclusiva do aparelho e recorta o tamanho */
        String idOriginal = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Keeps at most the first 8 characters: a 16-character ID becomes its first 8, and a
        // 5-character ID stays whole. This short form is the key used to look up this device's
        // operator and mode.
        idDispositivo = idOriginal.substring(0, (8 > idOriginal.length()) ? idOriginal.length() : 8);
        /* Cria os objetos da classe para controle da interface */
        textoStatus = findViewById(R.id.textView15);
        listaPrincipal = findViewById(R.id.listView2);
        listaPrincipal.setOnItemClickListener(this);
        /* Carrega o nome do operador e outras configurações */
        carregarConfig(0);
        // Must come after carregarConfig, because the item texts and one icon depend on the
        // modoAdmin value loaded there.
        atualizarLista();
        /* Permite operações de rede na thread principal */
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /* Atualiza a lista de opções do menu principal e configura as
     * imagens. Os textos e um dos ícones mudam conforme o modo
     * do operador. */
    public final void atualizarLista() {
        int txaux1, txaux2, txaux3, imagaux3;
        if (modoAdmin) { /* Modo Administrador */
            txaux1 = R.string.ativarConta;
            txaux2 = R.string.bt_statusConta0;
            txaux3 = R.string.bt_fecharConta0;
            imagaux3 = R.drawable.server;
        } else { /* Modo Garçom */
            txaux1 = R.string.permitirConta;
            txaux2 = R.string.bt_statusConta1;
            txaux3 = R.string.bt_fecharConta2;
            imagaux3 = R.drawable.solicitar;
        }
        /* Cria a lista de itens de acordo com o modo
         * de utilização (administrador/garçom) */
        ArrayList<TextCount> listaItens = new ArrayList<>();
        TextCount mitem1 = new TextCount(getString(R.string.br_comandar), R.drawable.mainmenu);
        TextCount mitem2 = new TextCount(getString(R.string.br_configurar), R.drawable.configs);
        TextCount mitem3 = new TextCount(getString(txaux1), R.drawable.compartilhar);
        TextCount mitem4 = new TextCount(getString(txaux3), imagaux3);
        TextCount mitem5 = new TextCount(getString(txaux2), R.drawable.aguarde);
        TextCount mitem6 = new TextCount(getString(R.string.bt_precoProduto), R.drawable.creditcard);
        // The order in which items are added sets the positions that onItemClick switches on.
        listaItens.add(mitem1);
        listaItens.add(mitem2);
        listaItens.add(mitem3);
        listaItens.add(mitem4);
        listaItens.add(mitem5);
        listaItens.add(mitem6);
        /* Atualiza a ListView conforme a lista */
        ImageTextAdapter adaptador = new ImageTextAdapter(this, listaItens);
        listaPrincipal.setAdapter(adaptador);
        listaPrincipal.setCacheColorHint(Color.TRANSPARENT);
    }

    /**
     * With tipo 0 this loads everything and also checks for an open order. Any other value reloads
     * only the operator and the admin/waiter mode. Loader failures are shown as alerts, not
     * thrown.
     */
    public final void carregarConfig(int tipo) {
        // The placeholder name is set first so a failed lookup still shows a name. idOperador is
        // not reset here, so it keeps its previous value when the lookup fails.
        nomeOperador = getString(R.string.sem_operador);
        /* Carrega as configurações salvas */
        SettingsLoader configDatabase = new SettingsLoader(this);
        try {
            /* Carrega o nome do operador do aparelho */
            if (configDatabase.loadWaiter(idDispositivo)) {
                idOperador = configDatabase.garconId;
                nomeOperador = configDatabase.garconName;
            } else {
                mostrarAlerta(getString(R.string.title_alert), configDatabase.error);
            }
            /* Carrega o tipo de modo utilizado no aparelho,
             * se é administrador ou garçom */
            configDatabase.loadDeviceOption(idDispositivo);
            if (configDatabase.error == null)
                modoAdmin = configDatabase.optionB1;
            else
                mostrarAlerta(getString(R.string.title_alert), configDatabase.error);
        } catch (IOException e) {
            mostrarAlerta(getString(R.string.title_alert), e.getMessage());
        }
        /* Atualiza o TextView com o nome do operador do aparelho */
        textoStatus.setText(getString(R.string.fs_operador) + " " + nomeOperador);
        /* Verifica se a requisição é para carregar as configurações */
        if (tipo == 0) {
            try {
                /* Carrega as informações de conexão com o servidor e outros */
                configDatabase.loadSettings();
                // Settings are copied only when the load reports no error. Otherwise the declared
                // defaults, or values from an earlier load, remain.
                if (configDatabase.error == null) {
                    servidorIp = configDatabase.serverIp;
                    servidorPorta = configDatabase.serverPort;
                    usaSocket = configDatabase.optionB2;
                    tempoLimite = configDatabase.syncTimeout;
                    usaPix = configDatabase.optionN3;
                    mostrarPrecos = configDatabase.optionN4;
                    tipoForm = configDatabase.formType;
                } else
                    mostrarAlerta(getString(R.string.title_alert), configDatabase.error);
            } catch (IOException e) {
                mostrarAlerta(getString(R.string.title_alert), e.getMessage());
            }
            /* Verifica se há comandas pendentes e,
             * se houver, inicia o timer. */
            if (!temComandaAberta) {
                // The query runs only while no open order is known. Once temComandaAberta is true,
                // later calls skip it.
                boolean temAberta = false;
                try (AppDatabase bdataux = new AppDatabase(configDatabase.activity)) {
                    /* Define as colunas que serão retornadas na query */
                    String[] tabCols = { "controle" };
                    /* Define a comanda em aberto */
                    String mSelecao = "controle = ?";
                    String[] mCampos = { "1" };
                    bdataux.open(1);
                    Cursor cursor = bdataux.database.query("comanda", tabCols,
                            mSelecao, mCampos, null, null, null);
                    // Any row with controle = 1 counts as an open order.
                    if (cursor.getCount() > 0)
                        temAberta = true;
                    cursor.close();
                } catch (SQLException ignored) { }
                temComandaAberta = temAberta;
                // The first refresh runs after 7000 ms, then every 7000 ms.
                if (temComandaAberta) agendarTimer (7000);
            }
        }
    }

    /* Chamado quando uma opção qualquer é selecionada do menu principal */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        /* Interrompe o timer */
        if (timer != null) { timer.cancel(); timer.purge(); timer = null; }
        // Every choice first stops the refresh timer. onResume schedules it again when an open
        // order remains.
        switch (position) {
            case 0:
                /* Comanda uma mesa nova ou já comandada */
                comandar_Click(view);
                break;
            case 5:
                /* Exibe o status de todas as contas abertas */
                atualizarStatuscontas_Click(view);
                break;
            case 3:
                /* Solicita o fechamento de uma conta */
                solicitarFechamento_Click(view);
                break;
            case 2:
                /* Permite que a conta de uma mesa fechada possa ser aberta */
                ativarconta_Click(view);
                break;
            case 4:
            // Origem 4 opens the tables with the default open-table filter and the waiting icon.
            if (idOperador != 0) {
                Intent intent = new Intent(view.getContext(), Mesas.class);
                Bundle bundle = new Bundle();
                bundle.putInt("origem", 4);
                intent.putExtras(bundle);
                startActivity(intent);
            } else
                Toast.makeText(this, getString(R.string.sel_operador), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                /* Executa o código de configuração desta posição do menu*/
                configuracoes_Click(view);
                break;
            default:
                break;
        }
    }

    /* Abre a lista de mesas para comandar */
    public void comandar_Click(View view) {
        // Every table action requires a selected operator; idOperador 0 means none is selected.
        if (idOperador != 0) {
            Intent intent = new Intent(view.getContext(), Mesas.class);
            Bundle bundle = new Bundle();
            bundle.putInt("origem", 0);
            intent.putExtras(bundle);
            startActivity(intent);
        } else
            Toast.makeText(this, getString(R.string.sel_operador), Toast.LENGTH_SHORT).show();
    }

    /* Abre a lista de mesas para ativar uma conta; a origem
       muda conforme o modo administrador */
    public void ativarconta_Click(View view) {
        if (idOperador != 0) {
            int origem;
            // Origem codes read by Mesas are 0 for ordering, 2/21 for closing, 3/31 for activation
            // and 4 for status. Admin mode 31 uses the filter "aberta > 0 AND aberta != 9" instead
            // of aberta = 9.
            if (modoAdmin)
                origem = 31;
            else
                origem = 3;
            Intent intent = new Intent(view.getContext(), Mesas.class);
            Bundle bundle = new Bundle();
            bundle.putInt("origem", origem);
            intent.putExtras(bundle);
            startActivity(intent);
        } else
            Toast.makeText(this, getString(R.string.sel_operador),
                    Toast.LENGTH_SHORT).show();
    }

    /* Exibe o status de todas as contas que estão abertas */
    public void atualizarStatuscontas_Click(View view) {
        if (idOperador != 0)
            startActivity(new Intent(view.getContext(), StatusContas.class));
        else
            Toast.makeText(this, getString(R.string.sel_operador), Toast.LENGTH_SHORT).show();
    }

    /* Abre a lista de mesas para solicitar o fechamento da conta;
       a origem muda conforme o modo administrador */
    public void solicitarFechamento_Click(View view) {
        if (idOperador != 0) {
            int origem;
            // In admin mode, 21 lists every open table except aberta = 9, instead of only those
            // with aberta = 1.
            if (modoAdmin)
                origem = 21;
            else
                origem = 2;
            Intent intent = new Intent(view.getContext(), Mesas.class);
            Bundle bundle = new Bundle();
            bundle.putInt("origem", origem);
            intent.putExtras(bundle);
            startActivity(intent);
        } else
            Toast.makeText(this, getString(R.string.sel_operador), Toast.LENGTH_SHORT).show();
    }

    /* Chama a tela para configuração dos dados do aparelho */
    public void configuracoes_Click(View view) {
        startActivity(new Intent(view.getContext(), Configuracoes.class));
    }

    /* Exibe um alerta com título e mensagem */
    public final void mostrarAlerta(String titulo, String mensagem) {
        final AlertDialog alerta =
                new AlertDialog.Builder(this).create();
        /* Título */
        alerta.setTitle(titulo);
        /* Descrição */
        alerta.setMessage(mensagem);
        /* Botão OK */
        alerta.setButton(DialogInterface.BUTTON_NEUTRAL,
                "OK", new DismissClickListener(7));
        alerta.show();
    }

    /* Cria o menu a primeira vez que for chamado */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Runs each time the menu is about to show, so the admin-only items follow the current
     * modoAdmin without rebuilding the menu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        /* Exibe os itens apenas no modo administrador */
        menu.findItem(R.id.remover_conta).setVisible(modoAdmin);
        menu.findItem(R.id.config_formas).setVisible(modoAdmin);
        return true;
    }

    /* Componente chamado quando alguma opção do menu é selecionada */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        /* Pega a opção que foi selecionada no menu */
        int miId = item.getItemId();
        switch (miId) {
            /* Abre a lista de mesas com origem 3 */
            case R.id.remover_conta:
                // Reuses origem 3, the same list as the waiter's activation option, which shows
                // tables with aberta = 9.
                Intent intent2 = new Intent(listaPrincipal.getContext(), Mesas.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("origem", 3);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                return true;
            case R.id.config_socket:
                Intent intent3 = new Intent(this, Config_Socket.class);
                /* Não cria outra instância se a tela já estiver no topo */
                intent3.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent3);
                return true;
            case R.id.configura_outras:
                Intent intent5 = new Intent(this, ConfiguraOutras.class);
                /* Não cria outra instância se a tela já estiver no topo */
                intent5.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent5);
                return true;
            case R.id.config_formas:
                Intent intent6 = new Intent(this, DadosPix.class);
                /* Não cria outra instância se a tela já estiver no topo */
                intent6.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent6);
                return true;
            case R.id.show_help:
            case R.id.how_use:
                Intent intent4 = new Intent(this, ShowAjuda.class);
                /* Cria um bundle para indicar a página de ajuda */
                Bundle params = new Bundle();
                /* Chama a página de ajuda e indica qual
                 deve ser exibida por meio do Bundle */
                params.putInt("origem", item.getItemId() ==
                        R.id.show_help ? 0 : 1);
                // The help page index is 0 for show_help and 1 for how_use.
                intent4.putExtras(params);
                startActivity(intent4);
                return true;
            case R.id.link_site:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(linkLoja())));
                return true;
            case R.id.link_app:
                String linkApp = linkLoja();
                /* Compartilha o link do app */
                Intent linksend = new Intent(Intent.ACTION_SEND);
                linksend.setType("text/plain");
                linksend.putExtra(Intent.EXTRA_SUBJECT, "Link App");
                linksend.putExtra(Intent.EXTRA_TEXT, linkApp);
                startActivity(Intent.createChooser(linksend, "Compartilhar"));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /* Recarrega os dados ao voltar para esta tela */
    @Override
    public void onResume() {
        super.onResume();
        /* Recarrega os dados do operador
         * e as configurações */
        if (precisaRecarregar) {
            /* O parâmetro indica que é para
             * carregar apenas os dados do operador */
            carregarConfig(1);
            /* Define como FALSE para não ficar entrando
             * sempre que o menu for acessado */
            precisaRecarregar = false;
            // Runs after carregarConfig(1) because the mode may have changed, and the item texts
            // depend on it. Type 1 skips the settings reload and the open-order check.
            atualizarLista();
        }
        // The options menu opens once, then the flag is cleared. The timer start that follows does
        // nothing if a timer is already running.
        if (abrirMenu) {
            openOptionsMenu(); // Abre o menu automaticamente
            abrirMenu = false; // Reseta a variável
        }
        /* Inicia o timer se houver comanda pendente */
        if (temComandaAberta) agendarTimer(7000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        /* Interrompe o timer */
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        finish();
    }

    /* Encerra o processo do app */
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Ends the whole process, so on the next launch every static field here and in the other
        // screens starts again from its declared value.
        System.exit(0);
    }

    /* Retorna o link do app na Play Store */
    public final String linkLoja(){
        /* Obtem o nome do pacote */
        final String appPackageName = getPackageName();
        try {
            /* Link da página do app na loja */
            return "https://play.google.com/" +
                    "store/apps/details?id=" + appPackageName;
        } catch (ActivityNotFoundException anfe) {
            /* Link no formato da Play Store */
            return "market://details?id=" + appPackageName;
        }
    }

    /**
     * Schedules only when no timer exists, so repeated calls from onResume and carregarConfig
     * don't stack tasks. tempoIni is both the first delay and the period in ms: 7000 fires at 7 s,
     * 14 s, 21 s.
     */
    public final void agendarTimer(int tempoIni) {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RefreshTask(this), tempoIni, tempoIni);
        }
    }
}
