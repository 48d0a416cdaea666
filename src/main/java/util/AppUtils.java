package util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers: amounts on screen (comma decimals, e.g. "12,50"), padding, the record timestamp
 * and the request texts sent to the server.
 */
public final class AppUtils {

    /**
     * Readies a request for the socket: trimmed and without CR/LF, so it is one line.
     */
    public static String prepareRequest(String text) {
        return text.replace("\r", "").replace("\n", "").trim();
    }

    /**
     * An amount with two decimals and a comma: 12.5 gives "12,50".
     */
    public static String formatNumber(double value) {
        return String.format(Locale.ROOT, "%.2f", value).replace('.', ',');
    }

    /**
     * Reformats an amount typed or stored as text: "12.5" and "12,5" give "12,50".
     */
    public static String formatInput(String text) {
        return formatNumber(parseNumber(text));
    }

    /**
     * Reads an amount with a comma or a dot as decimal separator; empty or invalid text gives 0.
     */
    public static double parseNumber(String text) {
        try {
            return Double.parseDouble(cleanNumber(text));
        } catch (RuntimeException e) {
            return 0.0;
        }
    }

    /**
     * Turns an amount shown on screen into a plain number text: "1.234,50" gives "1234.50".
     */
    public static String cleanNumber(String text) {
        String s = text.trim();
        if (s.indexOf(',') > -1) {
            s = s.replace(".", "").replace(',', '.');
        }
        return s.replaceAll("[^0-9.\\-]", "");
    }

    /**
     * Right-aligns text in width characters by leading spaces; longer text is left as it is.
     */
    public static String pad(String text, int width) {
        StringBuilder sb = new StringBuilder();
        for (int i = text.length(); i < width; i++) {
            sb.append(' ');
        }
        return sb.append(text).toString();
    }

    /**
     * The current date and time as yyyy-MM-dd HH:mm:ss, the form of the comanda data column.
     */
    public static String timestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /**
     * length characters of text from start.
     */
    public static String substring(String text, int start, int length) {
        return text.substring(start, start + length);
    }

    /**
     * The order item request (code 10). The quantity goes with a plain dot (2.0 gives "2", 1.5
     * gives "1.5"), the selected observations joined by ';'.
     */
    public static String buildOrderMessage(double quantity, int waiterId, int tableId, int productId, String deviceId,
                                           String extraObs, String auxiliaryId, String date, ArrayList<?> selectedObs) {
        StringBuilder obs = new StringBuilder();
        if (selectedObs != null) {
            for (int i = 0; i < selectedObs.size(); i++) {
                obs.append(i > 0 ? ";" : "").append(String.valueOf(selectedObs.get(i)).trim());
            }
        }
        String qtd = BigDecimal.valueOf(quantity).stripTrailingZeros().toPlainString();
        return "|10|" + deviceId + "|8|" + waiterId + "|" + tableId + "|" + productId + "|" + qtd + "|"
                + auxiliaryId + "|" + date + "|" + obs + "|" + extraObs + "|";
    }

    /**
     * The bill request (code 17) for a table.
     */
    public static String buildAccountMessage(String deviceId, int waiterId, int tableId) {
        return "|17|" + deviceId + "|8|" + waiterId + "|" + tableId + "|0|";
    }
}
