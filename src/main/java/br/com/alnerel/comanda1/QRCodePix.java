/*
 * Reads the amount and txid from the intent, loads the Pix key, receiver and city from row id 1 of
 * dados_pix, builds the BR Code text with brCode and draws it as a QR image with desenhar. brCode
 * nests fields built by campo, shortens the names with limitar and ends with the checksum that
 * crc16 computes over everything before it. When the row can't be read or any of its three values
 * is blank, only a message is shown and no code is drawn.
 */
package br.com.alnerel.comanda1;

import util.AppUtils;

import android.app.Activity;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import app.comanda.data.DbHelper;

import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.Locale;

/**
 * Mostra o QR code Pix (BR Code, "copia e cola") do valor recebido de EncerrarConta, com a chave,
 * o recebedor e a cidade da linha id 1 de dados_pix.
 */
public class QRCodePix extends Activity {
    public static final int TAMANHO = 512;
    public String txid = "***";
    public double valor = 0.0;
    public String payload = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_pix);
        setTitle(getString(R.string.pix_titulo));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras the amount stays 0.0, and brCode then leaves out the amount field.
            txid = extras.getString("txtid", "***");
            valor = extras.getDouble("valor");
        }

        TextView textoValor = findViewById(R.id.pix_valor);
        textoValor.setText(String.format(getString(R.string.pix_valor), AppUtils.formatNumber(valor)));

        String[] dados = null;
        // A database error is shown in a toast and leaves dados null, so the no-key message below
        // is shown instead.
        try {
            dados = new DbHelper(this).queryRowValues("dados_pix", DadosPix.PIX_COLUMNS, "id = 1");
        } catch (SQLiteException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        if (dados == null || vazio(dados[0]) || vazio(dados[1]) || vazio(dados[2])) {
            ((TextView) findViewById(R.id.pix_payload)).setText(getString(R.string.pix_sem_chave));
            return;
        }

        // Columns 0, 1 and 2 of the row go to brCode as key, receiver and city, in that order.
        payload = brCode(dados[0], dados[1], dados[2], valor, txid);
        ((TextView) findViewById(R.id.pix_payload)).setText(payload);
        try {
            ((ImageView) findViewById(R.id.pix_imagem)).setImageBitmap(desenhar(payload, TAMANHO));
        } catch (WriterException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean vazio(String texto) {
        return texto == null || texto.trim().isEmpty();
    }

    /**
     * Payload EMV do Pix: 00 formato, 26 conta (GUI br.gov.bcb.pix e chave), 52 MCC, 53 moeda 986,
     * 54 valor (só quando maior que 0), 58 país, 59 nome, 60 cidade, 62 txid e 63 CRC16.
     */
    public static String brCode(String chave, String recebedor, String cidade, double valor, String txid) {
        StringBuilder sb = new StringBuilder();
        sb.append(campo("00", "01"));
        sb.append(campo("26", campo("00", "br.gov.bcb.pix") + campo("01", chave.trim())));
        sb.append(campo("52", "0000"));
        sb.append(campo("53", "986"));
        // An amount of 12.5 becomes 540512.50. The US locale keeps the dot as the decimal
        // separator whatever the device language is.
        if (valor > 0) {
            sb.append(campo("54", String.format(Locale.US, "%.2f", valor)));
        }
        sb.append(campo("58", "BR"));
        sb.append(campo("59", limitar(recebedor, 25)));
        sb.append(campo("60", limitar(cidade, 15)));
        sb.append(campo("62", campo("05", vazio(txid) ? "***" : txid.trim())));
        // The CRC id and length are added before the checksum is computed, because the checksum
        // covers them too. The result is written as four uppercase hex digits, so 0x0A3F becomes
        // 0A3F.
        sb.append("6304");
        sb.append(String.format("%04X", crc16(sb.toString())));
        return sb.toString();
    }

    /* Campo EMV: id, tamanho com dois dígitos e valor. */
    public static String campo(String id, String valor) {
        // The length is the character count of valor written with two digits, so campo("00", "01")
        // gives 000201.
        return id + String.format(Locale.US, "%02d", valor.length()) + valor;
    }

    /* Sem acentos e com no máximo max caracteres, como o BR Code pede. */
    public static String limitar(String texto, int max) {
        // NFD splits each accented letter into a base letter and a mark, and the \p{M} pattern
        // drops the marks, so São Paulo becomes Sao Paulo before the cut.
        String simples = Normalizer.normalize(texto.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return simples.length() > max ? simples.substring(0, max) : simples;
    }

    /* CRC16-CCITT-FALSE: polinômio 0x1021, início 0xFFFF. */
    public static int crc16(String texto) {
        int crc = 0xFFFF;
        byte[] bytes = texto.getBytes(StandardCharsets.UTF_8);
        for (byte b : bytes) {
            // Each byte enters the top of the 16-bit register. Eight shifts then apply the
            // polynomial whenever the top bit falls out, and the mask keeps the value within 0 to
            // 0xFFFF.
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
                crc &= 0xFFFF;
            }
        }
        return crc;
    }

    public static Bitmap desenhar(String texto, int tamanho) throws WriterException {
        BitMatrix matriz = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, tamanho, tamanho);
        int largura = matriz.getWidth();
        int altura = matriz.getHeight();
        // The array uses the matrix's own width and height and is filled row by row. Module (x, y)
        // lands at index y * largura + x, so (3, 2) in a 512-wide matrix is at 1027.
        int[] pixels = new int[largura * altura];
        for (int y = 0; y < altura; y++) {
            for (int x = 0; x < largura; x++) {
                pixels[y * largura + x] = matriz.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, largura, 0, 0, largura, altura);
        return bitmap;
    }

    @Override
    public final void onBackPressed() {
        finish();
    }
}
