package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontsContractCompat;

/**
 * Stand-in for androidx core's font provider query (FontProvider.getFontFamilyResult): hands on to
 * FontsContractCompat.fetchFonts and gives the status as count and the fonts as host.
 */
public final class FontProviderHelper {
    private FontProviderHelper() {
    }

    public static ComandaHolder fetchFonts(Context context, FontQuery query) throws PackageManager.NameNotFoundException {
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, query.request);
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        FontEntry[] entries = null;
        if (fonts != null) {
            entries = new FontEntry[fonts.length];
            for (int i = 0; i < fonts.length; i++) {
                FontsContractCompat.FontInfo font = fonts[i];
                entries[i] = new FontEntry(font.getUri(), font.getTtcIndex(), font.getWeight(), font.isItalic(), font.getResultCode());
            }
        }
        return new ComandaHolder(result.getStatusCode(), entries);
    }
}
