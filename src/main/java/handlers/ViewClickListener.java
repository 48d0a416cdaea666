/*
 * Routes a click to one of several static handlers, chosen by the int mode given at construction,
 * and casts the stored target to the screen type that mode expects. Each handler reads fields of
 * that screen and does one job: a database update, a file copy, a server request through
 * SocketClient, a dialog, a search-field toggle, or an edit of the observation lists. Results go
 * back through the screen's own alert or dialog methods. A mode outside 2 to 9 matches no case, so
 * the click does nothing.
 */
package handlers;

import android.app.AlertDialog;
import android.database.SQLException;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.comanda.data.Delimiters;
import app.comanda.data.DialogClickListener;
import app.comanda.data.DismissClickListener;
import app.comanda.data.ObservacaoAdapter;
import app.comanda.data.SocketClient;

import br.com.alnerel.comanda1.AtivarConta;
import br.com.alnerel.comanda1.CopiarImagem;
import br.com.alnerel.comanda1.DadosConta;
import br.com.alnerel.comanda1.FecharConta;
import br.com.alnerel.comanda1.ImprimirConta;
import br.com.alnerel.comanda1.MainActivity;
import br.com.alnerel.comanda1.Mesas;
import br.com.alnerel.comanda1.Produtos;
import br.com.alnerel.comanda1.R;
import br.com.alnerel.comanda1.Selecionar_Obs;

import util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Cliques em botões e títulos das telas. O modo diz quem o criou:
 * 2 AtivarConta, 3 CopiarImagem, 4 DadosConta, 5 FecharConta, 6 ImprimirConta, 7 Mesas,
 * 8 Produtos, 9 ObservacaoAdapter (checkbox de observação).
 */
public final class ViewClickListener implements View.OnClickListener {
    /**
     * Picks the case in onClick; target must be of the type that case casts to, or the click
     * throws ClassCastException.
     */
    public final int mode;
    public final Object target;

    public ViewClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Modes 7 and 8 share one handler on different screens. Only mode 9 uses the clicked view,
        // and that view must be a CheckBox.
        switch (this.mode) {
            case 2:
                ativarConta((AtivarConta) this.target);
                break;
            case 3:
                copiarImagem((CopiarImagem) this.target);
                break;
            case 4:
                dadosConta((DadosConta) this.target);
                break;
            case 5:
                fecharConta((FecharConta) this.target);
                break;
            case 6:
                imprimirConta((ImprimirConta) this.target);
                break;
            case 7: {
                Mesas mesas = (Mesas) this.target;
                alternarBusca(mesas.campoBusca);
                break;
            }
            case 8: {
                Produtos produtos = (Produtos) this.target;
                alternarBusca(produtos.campoBusca);
                break;
            }
            case 9:
                marcarObservacao(((ObservacaoAdapter) this.target).activity, (CheckBox) view);
                break;
        }
    }

    /* Reabre a conta (aberta 9 -> 0) com o nome digitado. */
    public static void ativarConta(AtivarConta ativar) {
        // Because the text is trimmed, a field holding only spaces counts as empty and takes the
        // fallback below.
        String nome = ativar.nomeField.getText().toString().trim();
        try {
            ativar.updateContaStatus(nome, ativar.mesaId);
            // Set only after updateContaStatus returns, so a SQLException from that call leaves
            // salvo false through the catch.
            ativar.salvo = true;
            // With an empty field on "Mesa 08", the confirmation names "Mesa 08"; with "Balcão"
            // typed, it names "Balcão".
            String mesa = nome.equals("") ? ativar.mesaNome : nome;
            ativar.showDialog(ativar.getString(R.string.ativar_titulo),
                    String.format(ativar.getString(R.string.ativar_ok), mesa));
        } catch (SQLException e) {
            ativar.salvo = false;
            ativar.showDialog("Error", e.getMessage());
        }
    }

    /* Copia a imagem escolhida da pasta de arquivos externos do app para CopiarImagem.img_path. */
    public static void copiarImagem(CopiarImagem copiar) {
        Object escolhida = copiar.spiImagens.getSelectedItem();
        String titulo = copiar.getString(R.string.copiar_titulo);
        // getSelectedItem is null when the spinner has no entries, so nothing is read from disk.
        if (escolhida == null) {
            copiar.showAlert(titulo, copiar.getString(R.string.copiar_nenhuma));
            return;
        }
        String nome = escolhida.toString();
        // getExternalFilesDir can return null. new File(null, nome) still builds a path, so the
        // null test comes in the check below rather than before this line.
        File pastaOrigem = copiar.getExternalFilesDir(null);
        File origem = new File(pastaOrigem, nome);
        if (pastaOrigem == null || !origem.isFile()) {
            copiar.showAlert(titulo, String.format(copiar.getString(R.string.copiar_sem_arquivo),
                    nome, String.valueOf(pastaOrigem)));
            return;
        }
        File pastaDestino = new File(CopiarImagem.img_path);
        // The result of mkdirs is not checked; if the folder cannot be made, opening the output
        // stream throws an IOException, which the catch shows.
        pastaDestino.mkdirs();
        byte[] buffer = new byte[8192];
        // Both streams close on leaving the try, even after an IOException. A file of the same
        // name in the target folder is truncated and overwritten.
        try (InputStream in = new FileInputStream(origem);
             OutputStream out = new FileOutputStream(new File(pastaDestino, nome))) {
            int lidos;
            // Copies in 8 KB chunks until read returns -1 at end of file. The success alert comes
            // only after the whole loop has finished.
            while ((lidos = in.read(buffer)) > 0) {
                out.write(buffer, 0, lidos);
            }
            copiar.showAlert(titulo, String.format(copiar.getString(R.string.copiar_ok), nome));
        } catch (IOException e) {
            copiar.showAlert("Error IO", e.getMessage());
        }
    }

    /* Pede ao servidor os itens da conta (código 13) e abre DadosContaShow. */
    public static void dadosConta(DadosConta dados) {
        // Uma nova consulta não deve fechar a tela de itens que ela abre.
        DadosConta.finishRequested = false;
        // With device "d1", operator 3 and table 6, the request reads "|13|d1|8|3|6|0|";
        // prepareRequest strips CR/LF and trims, so it stays one line.
        String pedido = AppUtils.prepareRequest("|13|" + MainActivity.idDispositivo + "|8|"
                + MainActivity.idOperador + "|" + dados.mesaId + "|0|");
        try {
            SocketClient client = new SocketClient(MainActivity.servidorPorta, dados, MainActivity.servidorIp);
            String resposta = client.send(pedido);
            // A null reply is treated as empty, so the checks below never see null.
            resposta = resposta == null ? "" : resposta.trim();
            // A nonzero client status is checked first: the reply text is shown under the server
            // title and loaded is false. With status 0, an empty reply means the account has no
            // items, so loaded is true but no list opens.
            if (client.status != 0) {
                dados.loaded = false;
                dados.showAlert(dados.getString(R.string.servidor_titulo), resposta);
            } else if (resposta.isEmpty()) {
                dados.loaded = true;
                dados.showAlert(dados.mesaName, dados.getString(R.string.conta_sem_itens));
            } else {
                dados.loaded = true;
                dados.openShow(resposta);
            }
        } catch (Exception e) {
            // Also catches failures in the SocketClient constructor, not only in send.
            dados.loaded = false;
            dados.showAlert("Error socket", e.getMessage());
        }
    }

    /* Grava o pedido de fechamento da conta; o envio fica com OrderSender. */
    public static void fecharConta(FecharConta fechar) {
        // The alert and the fechando flag depend on closeAccount returning true; on false this
        // handler shows nothing.
        if (fechar.closeAccount()) {
            fechar.fechando = true;
            fechar.showAlert(fechar.getString(R.string.fechar_titulo),
                    String.format(fechar.getString(R.string.fechar_ok), fechar.mesa));
        }
    }

    /* Pergunta o número de cópias; o OK (DialogClickListener 0) pede a impressão. */
    public static void imprimirConta(ImprimirConta imprimir) {
        // The field accepts digits only. It is prefilled with "1" and selected, so the first digit
        // typed replaces it.
        EditText copias = new EditText(imprimir);
        copias.setInputType(InputType.TYPE_CLASS_NUMBER);
        copias.setText("1");
        copias.selectAll();
        AlertDialog.Builder builder = new AlertDialog.Builder(imprimir);
        builder.setTitle(imprimir.mesa);
        builder.setMessage(imprimir.getString(R.string.imprimir_copias));
        builder.setView(copias);
        // The OK handler gets the field itself and reads the number of copies when pressed, not
        // now.
        builder.setPositiveButton("OK", new DialogClickListener(imprimir, copias, 0));
        builder.setNegativeButton(imprimir.getString(R.string.btn_cancelar), new DismissClickListener(6));
        builder.show();
    }

    /* Mostra ou esconde o campo de pesquisa; ao esconder, limpa o filtro. */
    public static void alternarBusca(EditText campoBusca) {
        if (campoBusca.getVisibility() == View.VISIBLE) {
            // The text is cleared before the field is hidden, so a hidden field never keeps a
            // filter.
            campoBusca.setText("");
            campoBusca.setVisibility(View.GONE);
        } else {
            campoBusca.setVisibility(View.VISIBLE);
            campoBusca.requestFocus();
        }
    }

    /* Marca ou desmarca uma observação; a extra (-1) abre editaObsExtra. */
    @SuppressWarnings("unchecked")
    public static void marcarObservacao(Selecionar_Obs obs, CheckBox box) {
        // The key is the checkbox tag as text; String.valueOf turns a null tag into "null".
        String chave = String.valueOf(box.getTag());
        // obsKeys and obsValues are parallel lists. Removing at the same index from both keeps
        // each key next to its label.
        ArrayList<Object> chaves = (ArrayList<Object>) obs.obsKeys;
        ArrayList<Object> valores = (ArrayList<Object>) obs.obsValues;
        int indice = chaves.indexOf(chave);
        // Any existing entry is removed first, so checking an observation again never adds it
        // twice.
        if (indice > -1) {
            chaves.remove(indice);
            valores.remove(indice);
        }
        if (!box.isChecked()) {
            // Desmarcar a extra volta à marca de "sem observação extra".
            if (chave.equals(Delimiters.minusOne)) {
                obs.currentObs = " ?";
            }
            return;
        }
        // Delimiters.minusOne marks the extra observation. It is never added to the lists here;
        // only the dialog opened below handles it.
        if (chave.equals(Delimiters.minusOne)) {
            // Fica marcada só quando o diálogo grava um texto.
            box.setChecked(false);
            obs.checkBox = box;
            obs.editaObsExtra(box);
        } else {
            // A regular observation appends its key and its checkbox text at the same index.
            chaves.add(chave);
            valores.add(box.getText().toString());
        }
    }
}
