package br.com.alnerel.comanda1;

import util.AppUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.comanda.data.AppState;
import app.comanda.data.DbHelper;
import app.comanda.data.DialogActionListener;
import app.comanda.data.DismissClickListener;
import app.comanda.data.Delimiters;

import database.AppDatabase;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AlteraPedido extends Activity {
    /**
     * The column order fixes the indices read in onCreate: 0 product id, 1 quantity, 2 price, 3
     * date, 4 selected observations, 5 extra observation.
     */
    public static final String[] COMANDA_COLUMNS = new String[]{"id_produto", "quantidade", "preço", "data",
                                                                 "obs_selec", "obs_extra"};
    public int pedidoId;
    /**
     * Built once in onCreate from pedidoId; salvar_Click's UPDATE uses it, so the save targets the
     * row loaded on open.
     */
    public String whereClause;
    /**
     * Observation ids joined by "|", where the part equal to Delimiters.minusOne stands for the
     * free-text observation held in obsExtra.
     */
    public String obsSelecionadas;
    public String obsExtra;
    public String quantidadeText;
    public String precoText;
    public String produtoNome;
    public EditText quantidadeField;
    public EditText precoField;
    public EditText totalField;
    public TextView obsView;
    public String quantidadeOriginal;
    /**
     * Set by onResume after an observation selection, so salvar_Click saves even when the quantity
     * is unchanged.
     */
    public boolean changed;
    public int grupoId;
    /**
     * Static, so the lists outlive an instance. onCreate clears them, buildObsDescription appends
     * to them, and onResume points them at AppState's lists.
     */
    public static ArrayList obsTexts;
    public static ArrayList obsIds;

    static {
        obsIds   = new ArrayList();
        obsTexts = new ArrayList();
    }
    
    public AlteraPedido() {
        this.changed = false;
        this.pedidoId = 0;
        this.produtoNome = "";
        this.quantidadeOriginal = "0";
    }

    /**
     * Splits the ids on "|" and skips empty parts. Each id is looked up in obs_pedidos and its
     * text appended with "; " separators, while the marker part makes the extra text go at the
     * end. Each non-empty part is also pushed into obsIds and obsTexts. Example: "3|7|" splits to
     * ["3","7"] because split with limit 0 drops trailing empty strings. With both ids found the
     * text is "A; B", since no separator follows the last part, prefixed with the obs_contagem
     * string formatted with 2.
     */
    public final String buildObsDescription(String obsSelecionadas, String obsExtra) {
        StringBuilder builder = new StringBuilder("");
        String[] parts = obsSelecionadas.split("\\|", 0);
        DbHelper dbHelper = new DbHelper(this);
        
        boolean hasExtra = false;
        int count = 0;
        
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (!part.equals("")) {
                // Marcador da observação extra
                if (part.equals(Delimiters.minusOne)) {
                    hasExtra = true;
                    // The extra text enters obsTexts at the marker's position, although the
                    // summary places it last.
                    obsTexts.add(obsExtra);
                } else {
                    String[] whereArgs = new String[]{part};
                    
                    // An id with no matching row adds no text and no count, but still goes into
                    // obsIds below.
                    String[] result = dbHelper.rawQueryFirstRow("SELECT obs FROM obs_pedidos WHERE id = ?", whereArgs, 1);
                    if (result != null) {
                        builder.append(result[0]);
                        obsTexts.add(result[0]);
                        count++;
                        
                        if (i < parts.length - 1 || hasExtra) {
                            builder.append("; ");
                        }
                    }
                }
                // Every non-empty part, the marker included, is added, so obsIds keeps the parts
                // in their original order.
                obsIds.add(part);
            }
        }

        if (hasExtra) {
            builder.append(obsExtra);
            count++;
        }

        // With nothing counted, the whole text becomes the obs_contagem string formatted with 0.
        if (count > 0) {
            String format = String.format(this.getString(R.string.obs_contagem), count);
            builder.insert(0, format + ": ");
        } else {
            String format = String.format(this.getString(R.string.obs_contagem), 0);
            builder = new StringBuilder(format);
        }
        return builder.toString();
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    public void cancelar_Click(View view) {
        finish();
    }

    public void excluir_Click(View view) {
        String title = getString(R.string.excluir_titulo);
        String message = getString(R.string.excluir_msg);
        String yesLabel = getString(R.string.dlg_sim);
        String noLabel = getString(R.string.dlg_nao);
        
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Confirming goes to DialogActionListener with mode 0.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, yesLabel, new DialogActionListener(this, 0));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, noLabel, new DismissClickListener(1));
        dialog.show();
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int groupId = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altera_item);
        
        String productName = "";
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.pedidoId = extras.getInt("id");
            productName = extras.getString("item");
        }
        
        // Both lists are static and may still hold entries from an earlier screen;
        // buildObsDescription appends to them, so they must be emptied first.
        obsIds.clear();
        obsTexts.clear();
        
        ((TextView) this.findViewById(R.id.tv_nome)).setText(productName);
        TextView labelData = this.findViewById(R.id.tv_data);

        EditText editQuant = this.findViewById(R.id.ed_quantidade);
        this.quantidadeField = editQuant;
        editQuant.requestFocus();
        this.quantidadeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        EditText editPreco = this.findViewById(R.id.ed_preco);
        this.precoField = editPreco;
        editPreco.setInputType(InputType.TYPE_NULL);
        this.precoField.setFocusable(false);
        this.precoField.setFocusableInTouchMode(false);

        EditText editTotal = this.findViewById(R.id.ed_total);
        this.totalField = editTotal;
        editTotal.setInputType(InputType.TYPE_NULL);
        this.totalField.setFocusable(false);
        this.totalField.setFocusableInTouchMode(false);

        TextView viewObs = this.findViewById(R.id.tv_obs);
        this.obsView = viewObs;

        this.whereClause = "id = " + this.pedidoId;

        try {
            DbHelper dbHelper = new DbHelper(this);
            // When data is null, nothing in this block runs: the fields stay empty and grupoId
            // stays 0.
            String[] data = dbHelper.queryRowValues("comanda", COMANDA_COLUMNS, this.whereClause);
            
            if (data != null) {
                // Quantidade
                this.quantidadeText = data[1];
                this.quantidadeOriginal = this.quantidadeText;
                this.quantidadeField.setText(this.quantidadeText);
                
                // Preço
                this.precoText = AppUtils.formatInput(data[2]);
                this.precoField.setText(this.precoText);

                // Calcular Total inicial
                double qtd = AppUtils.parseNumber(this.quantidadeText);
                double prc = AppUtils.parseNumber(this.precoText);
                this.totalField.setText(AppUtils.formatNumber(qtd * prc));

                this.quantidadeField.setSelection(this.quantidadeField.length());

                // Data
                String dateStr = data[3];
                // Dates are read as "yyyy-MM-dd HH:mm:ss" text from the row.
                DateFormat inputDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = inputDf.parse(dateStr);
                } catch (ParseException e) { }
                
                // Short date and medium time, in the device locale.
                String formattedDate = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(date);
                labelData.setText(this.getString(R.string.label_data) + "  " + formattedDate);

                // Obs
                this.obsSelecionadas = data[4]; // obs_selec
                this.obsExtra = data[5];        // obs_extra
                // Building the summary also refills obsIds and obsTexts from the stored ids.
                this.obsView.setText(this.buildObsDescription(this.obsSelecionadas, this.obsExtra));

                // Grupo
                int idProd = Integer.parseInt(data[0]);
                String[] prodArgs = new String[]{String.valueOf(idProd)};
                String[] prodInfo = new DbHelper(this).rawQueryFirstRow("SELECT id_grupo, nome FROM produtos WHERE id = ?", prodArgs, 2);
                
                if (prodInfo != null) {
                    groupId = Integer.parseInt(prodInfo[0]);
                    this.produtoNome = prodInfo[1];
                }
                this.grupoId = groupId;
            }
        } catch (Exception e) {
            this.showToast(e.getMessage());
        }
    }

    @Override
    public final void onResume() {
        int i = 0;
        super.onResume();
        // selecaoObs is non-null only after textObs_Click set it and nothing else cleared it. The
        // selection in AppState is applied once, then the marker is cleared.
        if (Mesas.selecaoObs != null) {
            String obsFilter = AppState.obsLabel;
            
            if (obsFilter.equals("")) {
                obsFilter = String.format(this.getString(R.string.obs_contagem), 0);
            }
            this.obsView.setText(obsFilter);

            // Recupera seleções do cache
            obsIds = AppState.obsIds;
            
            obsTexts = AppState.obsTexts;

            this.obsExtra = AppState.extraObs;

            Mesas.selecaoObs = null;
            
            this.obsSelecionadas = "";
            // Rebuilds obsSelecionadas in the format buildObsDescription splits, each id followed
            // by "|". For example, ids "3" and "7" give "3|7|".
            while (i < obsIds.size()) {
                String item = ((String)obsIds.get(i)).toString().trim();
                StringBuilder builder = new StringBuilder();
                builder.append(this.obsSelecionadas).append(item).append("|");
                this.obsSelecionadas = builder.toString();
                ++i;
            }
            // Marks the order as changed, so salvar_Click saves the new observations even with the
            // same quantity.
            this.changed = true;
        }
    }

   public void salvar_Click(View view) {
        // 1. Captura e sanitiza a quantidade
        this.quantidadeText = this.quantidadeField.getText().toString().trim();
        double qtdNova = AppUtils.parseNumber(this.quantidadeText);
        double qtdOriginal = AppUtils.parseNumber(this.quantidadeOriginal);

        // 2. Verifica se houve mudança
        if (!this.changed && qtdOriginal == qtdNova) {
            return; // Se não mudou nada, sai silenciosamente
        }

        // 3. Validação de quantidade zero
        if (qtdNova == 0.0) {
            String msg = getString(R.string.quantidade_zero);
            showToast(msg);
            return;
        }

        // 4. Prepara a atualização no banco de dados
        String[] columns = new String[]{
                "quantidade", "preço", "obs_selec", "obs_extra"
        };

        try {
            // Prepara dados
            double qtdValor = AppUtils.parseNumber(this.quantidadeText);
            // The cleaned price is saved and must also pass Double.parseDouble when the total is
            // recomputed below.
            String precoLimpo = AppUtils.cleanNumber(this.precoField.getText().toString().trim());
            this.precoText = precoLimpo; // Atualiza campo interno

            String[] textValues = new String[]{
                    String.valueOf(qtdValor), // Quantidade
                    precoLimpo,               // Preço
                    this.obsSelecionadas,      // Observações selecionadas
                    this.obsExtra              // Obs livre
            };

            // Faz o UPDATE direto na tabela comanda
            try (AppDatabase db = new AppDatabase(this)) {
                db.open(0);
                
                ContentValues values = new ContentValues();
                for (int i = 0; i < columns.length; i++) {
                    values.put(columns[i], textValues[i]);
                }
                
                // The row id is already inside whereClause, so no selection arguments are passed.
                db.update("comanda", values, this.whereClause, null);
            }
            
            // 5. Atualiza a tela com novos dados
            double total = qtdValor * Double.parseDouble(this.precoText);
            this.totalField.setText(AppUtils.formatNumber(total));
            
            String successMsg = getString(R.string.alteracao_ok);
            this.showToast(successMsg);
            
            // 6. Atualiza estados locais
            this.quantidadeOriginal = this.quantidadeText;
            this.changed = false;
            // Sets the static Quantidade2.needsReload flag after each successful save.
            Quantidade2.needsReload = true;

        } catch (RuntimeException e) {
            this.showToast(e.getMessage());
        }
    }

    /**
     * Sets Mesas.selecaoObs as the marker that onResume checks, and hands over the lists
     * themselves along with the extra text and the current summary. Selecionar_Obs receives the
     * product's group id and name loaded in onCreate.
     */
    public void textObs_Click(View view) {
        // 1. Prepara o Cache com as seleções atuais
        Mesas.selecaoObs = new AppState();
        
        // Envia a lista de IDs selecionados
        AppState.obsIds = obsIds;
        
        // Envia a lista de Textos selecionados
        AppState.obsTexts = obsTexts;
        
        // Envia a observação extra (se houver)
        AppState.extraObs = this.obsExtra;
        
        // Envia o texto atual das observações
        AppState.obsLabel = obsView.getText().toString();

        // 2. Abre a tela de seleção (Selecionar_Obs)
        Intent intent = new Intent(this, Selecionar_Obs.class);
        
        // Passa o ID do grupo e o nome do produto
        Bundle extras = new Bundle();
        extras.putInt("id_grupo", this.grupoId);
        extras.putString("produto", this.produtoNome);
        
        intent.putExtras(extras);
        this.startActivity(intent);
    }

}
