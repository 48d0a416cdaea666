package app.comanda.data;

import android.view.View;
import android.widget.EditText;

import br.com.alnerel.comanda1.EncerrarConta;

import util.AppUtils;

/**
 * Selects all the text of EncerrarConta's payment field when it gains focus and
 * reformats the text when it loses focus.
 */
public final class FocusSelectListener implements View.OnFocusChangeListener {
    public final EncerrarConta conta;

    public FocusSelectListener(EncerrarConta conta) {
        this.conta = conta;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Selecting everything lets the first keystroke replace the old value.
            conta.mAddPagamento.selectAll();
        } else {
            EditText campo = conta.mAddPagamento;
            String text = campo.getText().toString();
            // setText fires any TextWatcher attached to this field.
            campo.setText(AppUtils.formatInput(text));
        }
    }
}
