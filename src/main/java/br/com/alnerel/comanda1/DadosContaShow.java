/*
 * Turns the "resposta" extra into a bill listing. Product entries are separated by
 * Delimiters.degreeSign, and each holds pipe-separated comanda id, product id, quantity, unit
 * price and discount percent. Each product's name and unit come from produtos. The screen builds
 * one display line per item, then an optional subtotal-and-discount line, then a total line. These
 * lines and the parallel xIdComandas array go to ContaLineAdapter, while the other x arrays keep
 * per-item data beside the ItemClickListener with code 3. The screen closes on resume when
 * DadosConta.finishRequested is set.
 */
package br.com.alnerel.comanda1;

import handlers.ItemClickListener;

import util.AppUtils;

import android.app.Activity;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.comanda.data.ContaLineAdapter;
import app.comanda.data.Delimiters;
import app.comanda.data.DbHelper;

import java.util.ArrayList;

public class DadosContaShow extends Activity {
	public int mesaId;	
	
	/**
	 * Two slots longer than the item arrays. Item slots hold comanda ids, and summary rows get
	 * minus their list position. With n items and no discount, slot n holds -n and slot n+1 stays
	 * 0; with a discount, slots n and n+1 hold -n and -(n+1).
	 */
	public int[] xIdComandas = null;
	public double[] xValues = null;
	public double[] xPrices = null;
	public int[] xIdProdutos = null;	
	public String[] xNames = null;
		
	@Override
	public final void onBackPressed() { Mesas.voltando = true; finish(); } 
	
	@Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.arquivomulti);        
        
        Bundle params = getIntent().getExtras();
        String mesaName = null;
        String resposta = null;

        if (params != null) {
            mesaId = params.getInt("id_mesa");
            mesaName = params.getString("mesa");
            resposta = params.getString("resposta");
        }
            
        TextView txtHeader = findViewById(R.id.txHeader);
        txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            
        txtHeader.setText(mesaName);
            
        // A limit of 0 drops trailing empty strings left by a final delimiter.
        String[] xProdutos = resposta.split(Delimiters.degreeSign, 0);
        
        int total = xProdutos.length;
            
        xIdComandas = new int[total + 2];
        xIdProdutos =  new int[total];
        xValues = new double[total];
        xPrices = new double[total];
        xNames  = new String[total];
            
        ArrayList<String> itens = new ArrayList<String>();
        double totalValue = 0.0;
            
        double descontoTotal = 0;
        	
        for (int i = 0; i < xProdutos.length; i++) {
            String prod = xProdutos[i].trim();            	
            // Drops the first and last character of the entry, so that "x7|15|2.5|4.00|10y"
            // becomes "7|15|2.5|4.00|10".
            prod = prod.subSequence(1, prod.length() - 1).toString();
            	
            // A limit of -1 keeps empty trailing fields, so five fields are still indexed when the
            // last one is blank.
            String[] xProd = prod.split("\\|", -1);            	
                
            xIdComandas[i] = Integer.parseInt(xProd[0]);
            int idProd = Integer.parseInt(xProd[1]);
            double qtde = Double.parseDouble(xProd[2]);
            double valor = Double.parseDouble(xProd[3]);
            double desconto = Double.parseDouble(xProd[4]);
                
            // The placeholder name and the unit "un" remain when the lookup fails or finds no row.
            prod = "> " + getString(R.string.app_sem_nome);
                                
            DbHelper dbHelper = new DbHelper(DadosContaShow.this);
            String unidade = "un";
            String[] rowValues = null;
                
            try {
                rowValues = dbHelper.rawQueryFirstRow("SELECT nome, unidade FROM produtos" +
        						   " WHERE id = ?", new String[] {String.valueOf(idProd)}, 2);
            }
            catch (SQLiteException e) {
            }                
            	
            if (rowValues != null) {
                prod = rowValues[0];
                unidade = rowValues[1];
            }
                
            xIdProdutos[i] = idProd;
            xValues[i] = qtde;
            xPrices[i] = valor;
            xNames[i] = prod;
                    
            // Example: quantity 2.5 at 4.00 gives a line price of 10.00, and a discount of 10 adds
            // 1.00 to descontoTotal.
            double price = qtde * valor;
                
            totalValue += price;                
                
            if (desconto > 0)
                descontoTotal += desconto * price / 100d;                

            String valorStr = AppUtils.formatNumber(valor);
            String priceStr = AppUtils.formatNumber(price);                
                
            // Shows the raw quantity text with a decimal comma, so "2.5" becomes "2,5".
            String temp = xProd[2].trim().replace(".", ",").trim();
            if (temp == "")
                temp = "0";
                
            String prods = prod.trim();
                    
            // Largura ocupada pela quantidade, unidade e separadores antes do preço unitário
            int tam = unidade.length() + temp.length() + 3 + 3;
            // Example: unit "un" and quantity "2,5" give tam = 2 + 3 + 6 = 11, and a
            // four-character valorStr leaves 34 - 15 = 19 as the width passed to pad.
            temp = "  " + temp + " " + unidade + " x " + valorStr +
                   AppUtils.pad(priceStr, 34 - (valorStr.length() + tam));
                
			// The product name and the detail text are joined by "|" into a single row for
			// ContaLineAdapter.
			temp = prods + "|" + temp; 
                    
            itens.add(temp);
        }
        	
        if (descontoTotal > 0) {
        	// Rounds to two decimals, so 1.2345 becomes 1.23.
        	descontoTotal = Math.round(descontoTotal * 100d) / 100d;
        		
        	String subTotal = AppUtils.formatNumber(totalValue);
        	String desconto = getString(R.string.comanda_resp_acum_conta_subtotal) +
        			          " R$ " + AppUtils.pad(subTotal, 9) + "|";
        				  
        	desconto += getString(R.string.app_desconto) + " R$ " + AppUtils.pad(AppUtils.formatNumber(descontoTotal), 9);
        		
        	itens.add(desconto);
        		
        	// The total shown is net of the rounded discount.
        	totalValue -= descontoTotal;
        		
        	xIdComandas[xProdutos.length] = -xProdutos.length;
        }
        	
        String totalStr = AppUtils.formatNumber(totalValue);
        String totalTxt = getString(R.string.comanda_resp_acum_conta_total) +
        		          " R$ " + AppUtils.pad(totalStr, 9) + "|";
        	    	
        // Replaces the 34 null characters with underscores, giving a rule of 34 underscores after
        // the "|".
        totalTxt += new String(new char[34]).replace("\0", "_");      	

        itens.add(totalTxt);
        	
    	// Index n+1 with a discount and n without, which matches the total line's position in
    	// itens.
    	xIdComandas[xProdutos.length + 1 - (descontoTotal > 0 ? 0 : 1)] =
    			 -(xProdutos.length + 1 - (descontoTotal > 0 ? 0 : 1));
        	                	
        String[] newItens = itens.toArray(new String[0]);
            
        ListAdapter adapter = new ContaLineAdapter(DadosContaShow.this, 
            	newItens, xIdComandas);
    		
        ListView listView = findViewById(R.id.list);
    	listView.setAdapter(adapter);
    	// Scrolls to the last row so the total is visible on open.
    	listView.setSelection(adapter.getCount() - 1);
    	listView.setOnItemClickListener(new ItemClickListener(3, DadosContaShow.this));  
    }
	
	@Override
    public final void onResume() {
        super.onResume();          
		// Lets a finish request set elsewhere unwind this screen as well.
		if (DadosConta.finishRequested) {
			finish();			
		}
    }
}
