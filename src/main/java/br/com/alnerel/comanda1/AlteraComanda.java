package br.com.alnerel.comanda1;

import util.AppUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.comanda.data.AlteraComandaClickListener;
import app.comanda.data.DismissClickListener;

import java.text.DecimalFormat;

public class AlteraComanda extends Activity {
    public String quantidadeText;
    /**
     * Quantity text as first shown in onCreate, with a comma as decimal separator; salvar_Click
     * parses it to decide whether anything changed.
     */
    public String quantidadeOriginal;
    public double preco;
    public double quantidade;
    public int comandaId;
    public int contaId;
    public int produtoId;
    public EditText quantidadeField;
    public EditText totalField;

    public AlteraComanda() {
        this.comandaId = 0;
        this.quantidade = 0.0;
        this.preco = 0.0;
        this.quantidadeOriginal = "0";
    }

    /**
     * The positive button builds AlteraComandaClickListener with this activity and tipo:
     * excluir_Click passes 0 and salvar_Click passes 1. The negative button gets
     * DismissClickListener(0).
     */
    public final void showConfirmation(String titulo, String mensagem, int tipo) {
        String sim = getString(R.string.dlg_sim);
        String nao = getString(R.string.dlg_nao);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(titulo);
        dialog.setMessage(mensagem);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, sim, new AlteraComandaClickListener(this, tipo));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, nao, new DismissClickListener(0));
        dialog.show();
    }

    public void cancelar_Click(View view) {
        finish();
    }

    public void excluir_Click(View view) {
        showConfirmation(getString(R.string.excluir_titulo), getString(R.string.excluir_msg), 0);
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altera_item);
        
        String nomeProduto = "";
        Bundle extras = this.getIntent().getExtras();
        // Without extras the ids keep their defaults of 0, quantity and price stay 0.0 and the
        // product name stays empty.
        if (extras != null) {
            this.comandaId = extras.getInt("id_comanda");
            this.contaId = extras.getInt("id_conta");
            this.produtoId = extras.getInt("id_produto");
            this.quantidade = extras.getDouble("quantidade");
            this.preco = extras.getDouble("preco");
            nomeProduto = extras.getString("produto");
        }

        TextView textNome = this.findViewById(R.id.tv_nome);
        textNome.setText(nomeProduto);
        // altera_item is also used by AlteraPedido; only the date and observation rows are hidden
        // here.
        this.findViewById(R.id.tv_data).setVisibility(View.GONE);
        this.findViewById(R.id.tv_obs_titulo).setVisibility(View.GONE);
        this.findViewById(R.id.tv_obs).setVisibility(View.GONE);

        EditText editQuant = this.findViewById(R.id.ed_quantidade);
        this.quantidadeField = editQuant;
        editQuant.requestFocus();
        // The quantity text is capped at nine characters.
        this.quantidadeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        EditText editPreco = this.findViewById(R.id.ed_preco);
        // TYPE_NULL plus no focus keeps the price display-only, with no keyboard.
        editPreco.setInputType(InputType.TYPE_NULL);
        editPreco.setFocusable(false);
        editPreco.setFocusableInTouchMode(false);

        EditText editTotal = this.findViewById(R.id.ed_total);
        this.totalField = editTotal;
        editTotal.setInputType(InputType.TYPE_NULL);
        this.totalField.setFocusable(false);
        this.totalField.setFocusableInTouchMode(false);

        Button buttonSalvar = this.findViewById(R.id.bt_alterar);
        buttonSalvar.setText(this.getString(R.string.btn_alterar));

        // "0.###" keeps up to three decimals and drops trailing zeros. For example, 2.5 gives
        // "2.5", which the replace turns into "2,5", and 3.0 gives "3".
        DecimalFormat df = new DecimalFormat("0.###");
        this.quantidadeText = df.format(this.quantidade).trim();
        String qtdStr = this.quantidadeText.replace(".", ",").trim();
        String qtdFinalStr = qtdStr == "" ? "0" : qtdStr;
        this.quantidadeText = qtdFinalStr;
        // The same string fills the field and becomes the baseline, so a save with the field left
        // as is finds no change.
        this.quantidadeOriginal = qtdFinalStr;
        
        this.quantidadeField.setText(qtdFinalStr);
        editPreco.setText(AppUtils.formatNumber(this.preco));
        
        // The total comes from the raw doubles, e.g. 2.5 × 4.0 = 10.0, and is only formatted for
        // display.
        double total = this.quantidade * this.preco;
        this.totalField.setText(AppUtils.formatNumber(total));
        
        this.quantidadeField.setSelection(this.quantidadeField.length());
    }

    /**
     * Compares parsed numbers, not text. If both parse to the same value, nothing happens and no
     * message is shown. A change to zero shows a toast and stops. Any other change opens the type
     * 1 confirmation.
     */
    public void salvar_Click(View view) {
        this.quantidadeText = this.quantidadeField.getText().toString().trim();
        double qtdAtual = AppUtils.parseNumber(this.quantidadeText);
        // quantidade takes the typed value before any check, so it holds the new number even when
        // the save is refused.
        this.quantidade = qtdAtual;
        double qtdOrig = AppUtils.parseNumber(this.quantidadeOriginal);
        
        if (qtdAtual != qtdOrig) {
            if (qtdAtual == 0.0) {
                String msg = this.getString(R.string.quantidade_zero);
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            showConfirmation(getString(R.string.alterar_titulo), getString(R.string.alterar_msg), 1);
        }
    }
}
