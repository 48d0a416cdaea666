/*
 * Closes out one table's bill. It loads the cash payment methods from the local database into a
 * spinner and asks the server over a socket for the amount owed (totalAPagar), plus a second
 * amount (pagtoTotal) that is shown in the discount field. The operator can then split the payment
 * across methods. vlorpagadores keeps one amount per spinner position: onItemSelected stores the
 * edited field in the previously selected slot before switching, and atualizaTroco sums all slots
 * against totalAPagar into saldo. encerrar_Click checks saldo before opening the confirmation
 * dialog handled by ContaDialogListener.
 */
package br.com.alnerel.comanda1;

import util.AppUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.comanda.data.SocketClient;
import app.comanda.data.DismissClickListener;
import app.comanda.data.SearchWatcher;
import app.comanda.data.FocusSelectListener;
import app.comanda.data.ContaDialogListener;
import app.comanda.data.DbHelper;
import app.comanda.data.AppException;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class EncerrarConta extends Activity implements AdapterView.OnItemSelectedListener {

	public Spinner mDropPagadores;
	public EditText mAddTotal;
	public EditText mAddDesconto;
	public EditText mAddPagamento;
	public EditText mAddTroco;
	public Button mBtFechar;
	public TextView txstatus; // a pagar ou falta pagar
	public TextView mDetalhes;
	public boolean noCaixa = false;
	public int idMesa = 0;
	public String mesa = "";
	public int defaultItem = 0;
	public int selectedItem = 0;
	public ArrayList<String> nomesGrupos = new ArrayList<>();
	/**
	 * Ids parallel to nomesGrupos, index for index; an id of 1 marks the default cash item.
	 */
	public int[] idsGroupA = null;
	/**
	 * One amount per spinner position, sized by initAmounts; it stays null until then, so any
	 * method indexing it depends on that call.
	 */
	public double[] vlorpagadores = null;
	/**
	 * The totals stay 0 when the server reply is not accepted.
	 */
	public double totalAPagar = 0;
	public double pagtoTotal = 0;
	/**
	 * Sum of all payment slots minus totalAPagar: positive means change to give back, negative
	 * means an amount still missing.
	 */
	public double saldo = 0;
	/**
	 * Spinner index of the item named "Pix" (case-insensitive), or -1 when there is none; it
	 * decides whether the QR code button is shown.
	 */
	public int idPix = -1;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.padrao);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			idMesa = extras.getInt("id_mesa");
			mesa = extras.getString("mesa");
		}
		TextView txtMesa = findViewById(R.id.txtgrupo);
		txtMesa.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		txtMesa.setText(mesa);
		mBtFechar = findViewById(R.id.fechar);
		mBtFechar.setEnabled(true);
		// campos somente leitura
		mAddTotal = findViewById(R.id.total);
		// TYPE_NULL plus non-focusable keeps the keyboard away from these display-only fields.
		mAddTotal.setInputType(InputType.TYPE_NULL);
		mAddTotal.setFocusable(false);
		mAddTotal.setFocusableInTouchMode(false);
		mAddTotal.setSelected(false);
		mAddDesconto = findViewById(R.id.desconto);
		mAddDesconto.setInputType(InputType.TYPE_NULL);
		mAddDesconto.setFocusable(false);
		mAddDesconto.setFocusableInTouchMode(false);
		mAddDesconto.setSelected(false);
		// campo editavel
		mAddPagamento = findViewById(R.id.pagamento);
		// Input is capped at 17 characters, and the phone-class raw input type gives a numeric
		// keypad that still allows separators.
		mAddPagamento.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
		mAddPagamento.setRawInputType(InputType.TYPE_CLASS_PHONE);
		mAddPagamento.requestFocus();
		mAddTroco = findViewById(R.id.troco);
		mAddTroco.setInputType(InputType.TYPE_NULL);
		mAddTroco.setFocusable(false);
		mAddTroco.setFocusableInTouchMode(false);
		mAddTroco.setSelected(false);
		txstatus = findViewById(R.id.txstatus);
		mDetalhes = findViewById(R.id.pagtos);
		mDetalhes.setTypeface(Typeface.MONOSPACE);
		mDropPagadores = findViewById(R.id.pagador);
		mDropPagadores.setOnItemSelectedListener(this);
		String[] colunas = {"id", "nome"};
		try {
			DbHelper dbHelper = new DbHelper(this);
			nomesGrupos = dbHelper.queryCashItems(colunas);
			// A null result means there are no cash items, so a single default item is used and
			// closing is disabled.
			if (nomesGrupos == null) {
				mBtFechar.setEnabled(false);
				noCaixa = true;
				initDefaultItem();
				showAlert("Sem itens de caixa", "Aten\u00e7\u00e3o, atualizar banco de dados!");
			} else {
				// The query fills idGroupA alongside the names it returns, so the ids line up with
				// nomesGrupos.
				idsGroupA = dbHelper.idGroupA;
			}
			// Must run after nomesGrupos and idsGroupA are set, because it sizes vlorpagadores
			// from idsGroupA.
			initAmounts();
			ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, nomesGrupos);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mDropPagadores.setAdapter(dataAdapter);
			mDropPagadores.setSelection(defaultItem);
		} catch (SQLiteException e) {
			Toast toastsql = Toast.makeText(this, "preencheSpinner 1: " + e.getMessage(), Toast.LENGTH_SHORT);
			toastsql.show();
			initDefaultItem();
			initAmounts();
		} catch (Exception eu) {
			// nothing
		}
		Button BtnQrCode;
		BtnQrCode = findViewById(R.id.qrcode);
		// The QR code button only makes sense when a Pix payment item exists.
		if (idPix > -1) {
			BtnQrCode.setVisibility(View.VISIBLE);
		} else {
			BtnQrCode.setVisibility(View.GONE);
		}
		// The request carries code 15, device id, 8, operator id, table id and 0; prepareRequest
		// wraps it for sending.
		String buffer = "|15|" + MainActivity.idDispositivo + "|8|" + MainActivity.idOperador + "|" + idMesa + "|0|";

		buffer = AppUtils.prepareRequest(buffer);

		try {
			SocketClient socketClient = new SocketClient(MainActivity.servidorPorta, this, MainActivity.servidorIp);
			String resposta = socketClient.send(buffer);
			// A non-zero socket status is turned into an AppException, so it reaches the same
			// handler as a missing reply.
			if (socketClient.status != 0) {
				String msg = getString(R.string.ErroFatalDeRede);
				throw new AppException(msg);
			}
			if (resposta == null) {
				String msg = getString(R.string.ErroSemResposta);
				throw new AppException(msg);
			}
			// The -1 limit keeps trailing empty fields. The reply is only taken when its code is
			// 15 and field 1 echoes this table's id.
			String[] dados = resposta.split("\\|", -1);
			int codigo = Integer.parseInt(dados[0]);
			if ((codigo == 15) && (Integer.parseInt(dados[1]) == idMesa)) {
				totalAPagar = Double.parseDouble(dados[2]);
				pagtoTotal = Double.parseDouble(dados[3]);
			}
		} catch (SocketException e) {
			showAlert("Error socket", e.getMessage());
		} catch (UnknownHostException eu) {
			showAlert("Error host unknown", eu.getMessage());
		} catch (IOException eio) {
			// Only IO and application errors set noCaixa; socket and host errors just show the
			// alert.
			noCaixa = true;
			showAlert("Error IO", eio.getMessage());
		} catch (AppException ea) {
			noCaixa = true;
			showAlert("Erro", ea.getMessage());
		} catch (RuntimeException er) {
			showAlert("Error runtime", er.getMessage());
		}
		// This decision overrides the earlier enable/disable, including the disable done when no
		// cash items were found.
		if (totalAPagar > 0) {
			mBtFechar.setEnabled(true);
		} else {
			mBtFechar.setEnabled(false);
		}
		try {
			mAddTotal.setText(AppUtils.formatNumber(totalAPagar));
			mAddDesconto.setText(AppUtils.formatNumber(pagtoTotal));
			mAddTroco.setText(AppUtils.formatNumber(saldo));
			// The whole amount starts on the default item, and the field is pre-selected so typing
			// replaces it. The try absorbs a null vlorpagadores.
			vlorpagadores[defaultItem] = totalAPagar;
			mAddPagamento.setText(AppUtils.formatNumber(totalAPagar));
			mAddPagamento.selectAll();
			refreshDetalhes();
		} catch (Exception e) {
			// nothing
		}
		// listeners
		mAddPagamento.addTextChangedListener(new SearchWatcher(this, 0));
		mAddPagamento.setOnFocusChangeListener(new FocusSelectListener(this));

	} //fim oncreate ==============================================================================================================

	/**
	 * With 0, reads the payment field into the selected slot first; any other value
	 * (encerrar_Click passes 2) only recomputes from the stored slots. Example: total 100,
	 * Dinheiro 50 and Pix 30 give saldo -20, shown in red as 20 missing.
	 */
	public final void atualizaTroco(int qualTxtTroco) {
		double valorQualquer;

		if (qualTxtTroco == 0) {
			valorQualquer = AppUtils.parseNumber(mAddPagamento.getText().toString());
			vlorpagadores[selectedItem] = valorQualquer;
		}
		double totalpagamentos = 0.0;
		for (int i = 0; i < vlorpagadores.length; i++) {
			// Negative entries are counted as positive and written back that way.
			vlorpagadores[i] = Math.abs(vlorpagadores[i]);
			totalpagamentos += vlorpagadores[i];
		}
		saldo = totalpagamentos - totalAPagar;
		// Differences under half a cent are floating-point noise. For example, payments of 60 +
		// 40.001 against 100 leave 0.001, which becomes 0.
		if (Math.abs(saldo) < 0.005) {
			saldo = 0;
		}
		if (saldo >= 0) {
			txstatus.setText(getString(R.string.aPagar));
			txstatus.setTextColor(Color.parseColor("#0303ff"));
			mAddTroco.setTextColor(Color.parseColor("#0303ff"));
			mAddTroco.setText(AppUtils.formatNumber(saldo));
		} else {
			txstatus.setText(getString(R.string.falta));
			txstatus.setTextColor(Color.parseColor("#FF0000"));
			mAddTroco.setTextColor(Color.parseColor("#FF0000"));
			mAddTroco.setText(AppUtils.formatNumber(Math.abs(saldo)));
		}

	}

	/**
	 * Builds a zeroed slot per cash item. It picks the default item as the last index whose id is
	 * 1 and idPix as the last "Pix" name, then selects the default. If idsGroupA is null, the
	 * toast is shown and vlorpagadores keeps its old value.
	 */
	public final void initAmounts() {
		try {
			int larray = idsGroupA.length;
			vlorpagadores = new double[larray];
			for (int i = 0; i < larray; i++) {
				vlorpagadores[i] = 0;
				if (idsGroupA[i] == 1) { // item de caixa padrao
					defaultItem = i;
				}
				if (nomesGrupos.get(i).equalsIgnoreCase("Pix")) {
					idPix = i;  // to print qrcode
				}
			}
			selectedItem = defaultItem;
		} catch (Exception e) {
			Toast.makeText(EncerrarConta.this, "dim. matriz: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The single entry gets id 1, so initAmounts then picks index 0 as the default item.
	 */
	public final void initDefaultItem() {

		nomesGrupos = new ArrayList<>();
		nomesGrupos.add(getString(R.string.cddefaultString));
		idsGroupA = new int[1];
		idsGroupA[0] = 1; // cd default caixa
	}

	// listeners botoes

	public void cancelar_Click(View v) {
		finish();
	}

	/**
	 * The OK button goes to ContaDialogListener with code 1, unlike the confirmation dialog's code
	 * 0.
	 */
	public final void showAlert(String title, String msg) {

		AlertDialog alertDialog = new AlertDialog.Builder(EncerrarConta.this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new ContaDialogListener(this, 1));
		alertDialog.show();
	}// end alert

	/**
	 * Lists one "Name: amount" line per method with more than 0.009 assigned, so empty slots stay
	 * hidden; the monospace font keeps columns aligned. The index i walks in step with
	 * nomesGrupos, so vlorpagadores must be at least as long.
	 */
	public final void refreshDetalhes() {

		try {
			String pgtos = "";
			String valor;
			String cashitem;
			int i = 0;
			for (String nomecaixa : nomesGrupos) {
				if (vlorpagadores[i] > 0.009) {
					valor = AppUtils.formatNumber(vlorpagadores[i]).trim();
					cashitem = nomecaixa.trim();
					pgtos += cashitem + ": " + valor + "\r\n";
				}
				i++;
			}
			mDetalhes.setText(pgtos);
		} catch (Exception e) {
			// nothing
		}
	}

	public void encerrar_Click(View v) {

		mAddPagamento.setText(AppUtils.cleanNumber(mAddPagamento.getText().toString()));
		String titulo = getString(R.string.EncerrarComandaTitle1);
		String btSimTxt = getString(R.string.btnSim);
		String btNaoTxt = getString(R.string.btnNao);
		String msg = getString(R.string.EncerrarComandaAlert11) + " " + mesa;
		// Code 2 recomputes saldo from the stored slots without reading the field again.
		atualizaTroco(2);
		if (saldo < 0) {
			Toast toast = Toast.makeText(this, getString(R.string.faltaRecebimento) + ": $ " + AppUtils.formatNumber(Math.abs(saldo)), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		// Change can only come out of the default (cash) item. With a total of 100, card 110 and
		// cash 0, saldo 10 > 0 is refused; with cash 20 and card 90, saldo 10 <= 20 is allowed.
		if (saldo > vlorpagadores[defaultItem]) { // troco dinheiro resto
			Toast toast = Toast.makeText(this, getString(R.string.NaoPodeTrocoMaior) + ": $ " + AppUtils.formatNumber(vlorpagadores[defaultItem]), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(EncerrarConta.this).create();
		alertDialog.setTitle(titulo);
		alertDialog.setMessage(msg);
		// Yes proceeds through ContaDialogListener with code 0; No goes to DismissClickListener
		// with code 5.
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, btSimTxt, new ContaDialogListener(this, 0));
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, btNaoTxt, new DismissClickListener(5));
		alertDialog.show();

	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		double x;
		x = AppUtils.parseNumber(mAddPagamento.getText().toString());
		if (x == totalAPagar) {
			vlorpagadores[selectedItem] = 0;
		} else {
			vlorpagadores[selectedItem] = x;
		}
		selectedItem = position;
		double valor = vlorpagadores[position];
		String qtds;
		if ((x == totalAPagar) && (valor == 0.0)) {
			qtds = String.valueOf(x);
		} else {
			qtds = String.valueOf(valor);
		}
		qtds = AppUtils.formatInput(qtds);
		mAddPagamento.setText(qtds);
		mAddPagamento.selectAll();
		refreshDetalhes();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		// nothing
	}

	@Override
	public final void onBackPressed() {
		finish();
	}

	/**
	 * Opens QRCodePix in single-top mode with the amount currently in the Pix slot, or 0 when
	 * there is no Pix item.
	 */
	public void qrcode_Click(View view) {

		Intent intent = new Intent(EncerrarConta.this, QRCodePix.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle extras = new Bundle();
		extras.putString("txtid", "***");
		double valor = 0.0;
		if (idPix > -1) {
			valor = vlorpagadores[idPix];
		}
		extras.putDouble("valor", valor);
		intent.putExtras(extras);
		startActivity(intent);

	}
}
