/*
 * Shows either the help text, when origem is 0, or the about text with the installed version name
 * filled in. onCreate reads origem from the intent and sets the title, message and text color to
 * match; back just finishes.
 */
package br.com.alnerel.comanda1;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Mostra o texto de ajuda ou as informações sobre o aplicativo
 */

public class ShowAjuda extends Activity {

    /**
     * Defaults to 1, so without extras the about text is shown.
     */
    public int origin = 1;


    @Override
    public final void onBackPressed() {
        finish();
    }

    
    /* Eventos */
    
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
    	final String VERSAO = "1.1.??";
    	String mensagem;

        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_showajuda); // Tela

// Extrai Dados
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	origin = extras.getInt("origem");
        }
       
// Configura Tela
        TextView text = findViewById(R.id.textReadme);
        
        if (origin == 0) {
        	setTitle (getString (R.string.title_readme));

        	mensagem = getString (R.string.mensagem);
        	text.setTextColor(Color.parseColor("#006400"));
        	
        } else {
   	    	setTitle (getString (R.string.title_about));
        	String versao = VERSAO;

        	// acerca is used as a format string with the version as its argument; versao keeps the
        	// built-in constant if the package lookup throws.
        	String result = getString (R.string.acerca);
// Obtém o número da versão.
        	PackageManager pm = getPackageManager();
        	String nomePacote = getPackageName();

        	try {
        		versao = pm.getPackageInfo(nomePacote, 0).versionName;
        	} catch (PackageManager.NameNotFoundException e) {
        		e.printStackTrace();
        	}
        	mensagem = String.format(result, versao);
        	text.setTextColor(Color.parseColor("#0303ff"));
        }
        text.setText(mensagem);
    }
    
    @Override
    public final void onDestroy() {
    	super.onDestroy();
    }
}
