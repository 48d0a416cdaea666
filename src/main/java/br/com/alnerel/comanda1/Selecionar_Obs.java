/*
 * Lets the user pick observations for a product from the obs_pedidos rows of its group, plus one
 * free-text extra kept at the end of the list with id -1. onCreate takes the current picks and
 * extra text from static AppState, queries the group's rows and builds matching text and id arrays
 * for ObservacaoAdapter. editaObsExtra edits the extra text in a dialog. onBackPressed builds a
 * summary label and its visibility, writes them with the picks and extra back to AppState and
 * finishes, leaving the calling screen's onResume to read them.
 */
package br.com.alnerel.comanda1;

import text.TextJoiner;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import app.comanda.data.AppState;
import app.comanda.data.DbHelper;
import app.comanda.data.Delimiters;
import app.comanda.data.DialogClickListener;
import app.comanda.data.DismissClickListener;
import app.comanda.data.ObservacaoAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Selecionar_Obs extends Activity {
    /*region Controles*/
    public CheckBox checkBox;

    public List<?> obsItems = new ArrayList<>();  // Lista de observações exibidas
    /**
     * obsKeys and obsValues are read index by index together; a key equal to Delimiters.minusOne
     * marks the extra text.
     */
    public ArrayList obsKeys = new ArrayList<>();
    public ArrayList obsValues = new ArrayList<>();

    public String currentObs = " ?";
    /*endregion*/
    /*region Outras*/
    public final String[] columns = {"id", "obs"};

    public int groupId = 0;
    /**
     * Matches the displayed list entry for entry, ending with -1 for the extra.
     */
    public int[] itemIds;  // Vetor com id OBS

    public String productName;
    /*endregion*/


    /* Edita a observação extra */

    public void editaObsExtra(View v) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        InputFilter[] filterArray = new InputFilter[1];
        // Limits the extra text to 80 characters; the " ?" marker is shown as an empty field.
        filterArray[0] = new InputFilter.LengthFilter(80);
        input.setFilters(filterArray);
        input.setText(currentObs.equals(" ?") ? "" : currentObs);
        dlgAlert.setView(input);
        dlgAlert.setPositiveButton("Ok",
                new DialogClickListener(this, input, 1));
        dlgAlert.setNegativeButton("Cancel", new DismissClickListener(10));
        dlgAlert.show();
    }


    @Override  // Retornar a Tela anterior.
    public final void onBackPressed() {
        String filter = "";
        String extra = "";
        String item;
        // The callers pass v to setVisibility.
        int v = View.INVISIBLE; // Oculta Filtros
        // The count includes the extra entry when it is picked.
        int tamanho = obsValues.size();

        if (tamanho > 0) {
            item = String.format(getString(R.string.text_button_obs2), tamanho) + ": ";

            // Example: values "sal" and "gelo" with ordinary keys give the label, ": ", then "
            // sal;" and " gelo;", and the last ";" is cut. If several keys equal minusOne, the
            // last one's text wins.
            for (int i = 0; i < tamanho; i++) {

                if (obsKeys.get(i).equals(Delimiters.minusOne)) {
                    extra = " " + obsValues.get(i);
                } else {
                    item = item + " " + obsValues.get(i) + ";";
                }
            }

            if (!extra.isEmpty()) {
                // With an extra, the ordinary list is handed whole to TextJoiner.joinLast together
                // with the extra text.
                filter = TextJoiner.joinLast(item, extra);
            } else {
                filter = item.substring(0, item.length() - 1);
            }
            v = View.VISIBLE;  // Mostra os Filtro.
        }

        AppState.obsLabel = filter;
        AppState.obsVisibility = v;
        // Written even when nothing is selected; the caller reads them because it set selecaoObs.
        AppState.obsIds = obsKeys;
        AppState.obsTexts = obsValues;
        AppState.extraObs = currentObs;
        finish();
    }
    /* Eventos */


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecionar_obs);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            groupId = extras.getInt("id_grupo");
            productName = extras.getString("produto");
            obsKeys = AppState.obsIds;
            obsValues = AppState.obsTexts;
            currentObs = AppState.extraObs;
        }

        String t = getTitle() + " - " + productName;
        setTitle(t);
        String[] strings = {String.valueOf(groupId)};
        DbHelper helper = new DbHelper(this);
        // Fetches the group's rows ordered by id; helper.idGroupA is read after this call.
        String[] textos = helper.queryStrings("obs_pedidos", columns, "id_grupo = ?", strings, "id");
        String[] mergedObs;

        // A observação extra fica sempre no fim da lista, com id -1
        if (textos == null) {
            mergedObs = new String[1];
            mergedObs[0] = currentObs;
            itemIds = new int[1];
            itemIds[0] = -1;
        } else {
            // idGroupA is taken to run parallel to textos, one id per row.
            itemIds = helper.idGroupA;
            int l = textos.length;
            mergedObs = new String[l + 1];

            for (int i = 0; i < l; i++) {
                mergedObs[i] = textos[i];
            }
            mergedObs[l] = currentObs;
            l = itemIds.length;
            int[] proximo = new int[l + 1];

            for (int i = 0; i < l; i++) {
                proximo[i] = itemIds[i];
            }

            itemIds = proximo;
            itemIds[l] = -1;
        }
        // Arrays.asList gives a fixed-size list backed by mergedObs.
        obsItems = Arrays.asList(mergedObs);

    	ListView listView = findViewById(R.id.lv_obs);
        // Multiple choice mode lets several observations be checked at once.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

       ObservacaoAdapter adapter = new ObservacaoAdapter(this, this, obsItems);

        listView.setAdapter(adapter);
    }
}
