/*
 * Handles taps on list rows for several screens. The mode given at construction picks the
 * behaviour, and the stored activity is cast to that screen's class, so the mode and the activity
 * must match or the cast throws. Most modes start another screen with the tapped row's data in
 * extras, while Grupos and OperadorSelecionar instead get fields set on the activity. Taps on
 * Configuracoes go through opcaoConfiguracao, and its two import options ask for confirmation in
 * confirmar before ConfigDialogListener acts.
 */
package handlers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.comanda.data.ConfigDialogListener;
import app.comanda.data.DismissClickListener;
import app.comanda.data.ItemTag;

import br.com.alnerel.comanda1.Ajuda;
import br.com.alnerel.comanda1.AlteraComanda;
import br.com.alnerel.comanda1.AlteraPedido;
import br.com.alnerel.comanda1.Config_Socket;
import br.com.alnerel.comanda1.ConfiguraOutras;
import br.com.alnerel.comanda1.Configuracoes;
import br.com.alnerel.comanda1.CopiarImagem;
import br.com.alnerel.comanda1.DadosContaShow;
import br.com.alnerel.comanda1.Grupos;
import br.com.alnerel.comanda1.MainActivity;
import br.com.alnerel.comanda1.OperadorSelecionar;
import br.com.alnerel.comanda1.Produtos;
import br.com.alnerel.comanda1.Quantidade1;
import br.com.alnerel.comanda1.Quantidade2;
import br.com.alnerel.comanda1.R;
import br.com.alnerel.comanda1.ShowAjuda;

/**
 * Toque num item das listas. O modo diz qual tela criou o listener:
 * 1 Ajuda, 2 Configuracoes, 3 DadosContaShow, 4 Grupos, 5 OperadorSelecionar, 6 Produtos,
 * 7 Quantidade2.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final Activity activity;

    public ItemClickListener(int mode, Activity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    /* A tag da linha é o id (ItemAdapter simples) ou um ItemTag. */
    public static int idDaLinha(View view) {
        // Any tag that is not an ItemTag is cast to Integer, so a null tag or a tag of another
        // type throws.
        Object tag = view.getTag();
        if (tag instanceof ItemTag) {
            return ((ItemTag) tag).itemId;
        }
        return (Integer) tag;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Activity activity = this.activity;
        // Modes outside 1 to 7 match no case and do nothing.
        switch (this.mode) {
            case 1: {
                // 0 Como usar e 1 Sobre abrem ShowAjuda com a posição como origem; 2 a loja.
                if (position == 2) {
                    // The store page is built from the app's package name and opened by whatever
                    // app handles ACTION_VIEW.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    break;
                }
                Intent intent = new Intent(activity, ShowAjuda.class);
                intent.putExtra("origem", position);
                activity.startActivity(intent);
                break;
            }
            case 2:
                opcaoConfiguracao((Configuracoes) activity, position);
                break;
            case 3: {
                DadosContaShow show = (DadosContaShow) activity;
                // As linhas de desconto e de total têm marcas negativas e não abrem nada.
                if (position >= show.xNames.length || show.xIdComandas[position] < 0) {
                    break;
                }
                // Rows that pass open AlteraComanda with the entry id, product, quantity and price
                // at that position.
                Intent intent = new Intent(activity, AlteraComanda.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id_comanda", show.xIdComandas[position]);
                // The account id comes from the screen, not from the row.
                bundle.putInt("id_conta", show.mesaId);
                bundle.putInt("id_produto", show.xIdProdutos[position]);
                bundle.putDouble("quantidade", show.xValues[position]);
                bundle.putDouble("preco", show.xPrices[position]);
                bundle.putString("produto", show.xNames[position]);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            }
            case 4: {
                Grupos grupos = (Grupos) activity;
                // The group id and the row's text are stored on Grupos before openProducts runs.
                grupos.idgrupo = idDaLinha(view);
                grupos.grupo = String.valueOf(parent.getItemAtPosition(position));
                grupos.openProducts();
                break;
            }
            case 5: {
                // Selecting a waiter only records the id and name and shows the name in the title.
                // Nothing else is opened.
                OperadorSelecionar operador = (OperadorSelecionar) activity;
                operador.idSelecionado = idDaLinha(view);
                operador.nomeSelecionado = String.valueOf(parent.getItemAtPosition(position));
                operador.titulo.setText(operador.nomeSelecionado);
                break;
            }
            case 6: {
                Produtos produtos = (Produtos) activity;
                // Product rows must carry an ItemTag, because groupId, name, status and detail are
                // all read from it.
                ItemTag tag = (ItemTag) view.getTag();
                // tipoform 2 guarda os itens na lista de pendentes; os demais pedem a quantidade.
                Class<?> tela = MainActivity.tipoForm == 2 ? Quantidade2.class : Quantidade1.class;
                Intent intent = new Intent(activity, tela);
                Bundle bundle = new Bundle();
                bundle.putInt("id_grupo", tag.groupId);
                // The table id and name come from the Produtos screen, and the rest comes from the
                // tapped row.
                bundle.putInt("id_mesa", produtos.idMesa);
                bundle.putString("mesa", produtos.nomeMesa);
                bundle.putInt("id_produto", tag.itemId);
                bundle.putString("produto", tag.name);
                // status traz a coluna obspedido e detail o preço.
                bundle.putBoolean("tem_obs", tag.status != 0);
                // The price travels as the text stored in the tag, not as a number.
                bundle.putString("preco", tag.detail);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            }
            case 7: {
                // Pending items open AlteraPedido with the row id and its displayed text.
                Intent intent = new Intent(activity, AlteraPedido.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", idDaLinha(view));
                bundle.putString("item", String.valueOf(parent.getItemAtPosition(position)));
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            }
        }
    }

    /* As posições seguem a ordem dos textos montados em Configuracoes.onCreate. */
    public static void opcaoConfiguracao(Configuracoes config, int position) {
        // Positions above 7 match no case and are ignored.
        switch (position) {
            case 0:
                // Options 0, 1, 2 and 6 only open their screen, with no extras.
                config.startActivity(new Intent(config, OperadorSelecionar.class));
                break;
            case 1:
                config.startActivity(new Intent(config, ConfiguraOutras.class));
                break;
            case 2:
                config.startActivity(new Intent(config, CopiarImagem.class));
                break;
            case 3: {
                // Sobre: ShowAjuda com origem 1.
                Intent intent = new Intent(config, ShowAjuda.class);
                // This is the same as tapping position 1 in the Ajuda list.
                intent.putExtra("origem", 1);
                config.startActivity(intent);
                break;
            }
            case 4:
                // Importa todas as tabelas do servidor (ConfigDialogListener ação 0).
                confirmar(config, config.getString(R.string.conf_importar_titulo),
                        config.getString(R.string.conf_importar_msg), 0);
                break;
            case 5:
                // Recarrega grupos, produtos e observações (ConfigDialogListener demais ações).
                confirmar(config, config.getString(R.string.conf_produtos_titulo),
                        config.getString(R.string.conf_produtos_msg), 1);
                break;
            case 6:
                config.startActivity(new Intent(config, Config_Socket.class));
                break;
            case 7:
                // Ajuda: a lista de Ajuda (como usar, sobre, loja).
                config.startActivity(new Intent(config, Ajuda.class));
                break;
        }
    }

    public static void confirmar(Configuracoes config, String titulo, String mensagem, int acao) {
        // Yes runs ConfigDialogListener with acao, which is 0 for the full import and 1 for
        // products. No goes to DismissClickListener mode 3 and never reaches ConfigDialogListener.
        AlertDialog dialog = new AlertDialog.Builder(config).create();
        dialog.setTitle(titulo);
        dialog.setMessage(mensagem);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, config.getString(R.string.dlg_sim),
                new ConfigDialogListener(config, acao));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, config.getString(R.string.dlg_nao),
                new DismissClickListener(3));
        dialog.show();
    }
}
