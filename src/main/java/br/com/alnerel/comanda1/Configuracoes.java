/*
 * Settings screen that lists eight option labels, shows the app version in its header, and
 * synchronises with a server. Item clicks go to an ItemClickListener built with code 2 and this
 * activity. startSync checks the server first, then runs a SyncTask and toasts its result. When
 * syncCommand is 7 or more and no SQLException occurred, it then calls registerDevice, which links
 * this device to its waiter row and sets MainActivity.precisaRecarregar.
 */
package br.com.alnerel.comanda1;

import handlers.ItemClickListener;

import app.storage.grid.MultiModeDataHolder;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.SQLException;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.comanda.data.ComandaHelper;
import app.comanda.data.SyncTask;

import database.AppDatabase;

import java.util.ArrayList;

public class Configuracoes extends Activity {	
	
	/**
	 * Assigned in onCreate and filled in onResume, so it depends on the lifecycle running onCreate
	 * first.
	 */
	public TextView tv_versao;
	
	/**
	 * Synchronises only when checkServer() returns 9. Any other value shows helper.result and
	 * stops. For i below 2 the multi-mode port and timeout are loaded; for any other i both are
	 * passed as 0.
	 */
	public static void startSync(Configuracoes configuracoes, int i, int syncCommand) {		
		ComandaHelper helper = new ComandaHelper((android.content.Context) configuracoes);
		
		// The status is read once and drives both branches below, so the server is checked a
		// single time per call.
		int status = helper.checkServer();
	
		if (status != 9)
			configuracoes.showMessage((String) helper.result);
		
		if (status == 9) {
			try {
				int portaMulti = 0;
				int timeoutMulti = 0;
				
				if (i < 2) {
					MultiModeDataHolder dataHolder = new MultiModeDataHolder(configuracoes);
					
					dataHolder.loadParameters();
					
					portaMulti = dataHolder.port;
					timeoutMulti = dataHolder.timeout;
				}
				
				// Server address and port come from static fields of MainActivity, so those must
				// hold values before a sync starts.
				SyncTask task = new SyncTask(configuracoes, MainActivity.servidorIp, MainActivity.servidorPorta);
				task.syncData(i, syncCommand, portaMulti, timeoutMulti);

				// A null result shows the uninstall message in place of an empty toast.
				String result = (String) task.result;
				
				if (result == null)
					configuracoes.showMessage(configuracoes.getString(R.string.comanda_msg_desinstalar));
				else
					configuracoes.showMessage(result);

				// Runs after the result toast, and only if syncData and the parameter loading
				// threw no SQLException.
				if (syncCommand >= 7)
					configuracoes.registerDevice();
			}
			catch (SQLException e) {
				// An SQLException from loading the multi-mode parameters or from the sync is shown
				// with the connection-error text and skips registerDevice.
				configuracoes.showMessage(configuracoes.getString(R.string.sql_err_connect) + " " + e.getMessage());
			}
		}
	}
	
	/**
	 * Sets garçons.id_device on the row whose id is linked to this device in dispositivos.
	 * MainActivity.precisaRecarregar becomes true only if open and execute both succeed. Any
	 * exception is shown as a toast instead.
	 */
	public final void registerDevice() {
		String id_device = MainActivity.idDispositivo;

		// If dispositivos has no row for this device, the subquery yields NULL and the update
		// changes no row without raising an error, so precisaRecarregar still becomes true.
		String where = "(Select id_garçom From dispositivos Where id_device = '" + id_device + "')";
		String sql = "UPDATE garçons SET id_device = '" + id_device + "' WHERE id = " + where;
		
		// The try-with-resources closes the AppDatabase even when open or execute throws.
		try (AppDatabase database = new AppDatabase(this)) {
			database.open(0);
			database.execute(sql);
			
			MainActivity.precisaRecarregar = true;
		}
		catch (Exception e) {
			showMessage(getString(R.string.comanda_msg_erro) + " " + e.getMessage());
		}
    }
	
	public final void showMessage(String text) {
    	Toast.makeText(Configuracoes.this, text, Toast.LENGTH_SHORT).show();
    }
    
	@Override
	public final void onBackPressed() { finish(); }
	   
	@Override
    public final void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        
        // Window features must be requested before setContentView, and the left icon can only be
        // set after it.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.config);
        setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.header_configuracao);
        
        tv_versao = findViewById(R.id.txHeader);
        
        // List positions follow this order, so inserting or reordering entries shifts the position
        // each click reports to ItemClickListener.
        ArrayList<String> textos = new ArrayList<String>();
        textos.add(getString(R.string.comanda_config_local));
        textos.add(getString(R.string.comanda_config_impressao));
        textos.add(getString(R.string.comanda_config_armaz));
        textos.add(getString(R.string.comanda_config_sobre));
        textos.add("* " + getString(R.string.comanda_config_import));
        textos.add("* " + getString(R.string.comanda_config_export));
        textos.add("* " + getString(R.string.comanda_config_conexao_multi));
        textos.add(getString(R.string.comanda_config_desinstalar));
       
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
        		android.R.layout.simple_list_item_1, android.R.id.text1, textos);
        
		ListView listView = findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(2, Configuracoes.this));
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        
        // Holds a format string whose placeholder receives the version name in String.format
        // below.
        String formato = getString(R.string.comanda_versao);
        
        PackageManager pm = getPackageManager();
        String packageName = getPackageName();
        String versao;
        
        try {
        	// Read in onResume, so the header is refreshed every time the screen comes back into
        	// view.
        	PackageInfo pinfo = pm.getPackageInfo(packageName, 0);
        	versao = pinfo.versionName;
        } catch (NameNotFoundException e) {
			e.printStackTrace();
			// Fallback text shown when the package lookup fails.
			versao = "1.1.??";
		}
        
        tv_versao.setText(String.format(formato, versao));
    }
}
