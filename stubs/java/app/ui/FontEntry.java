package app.ui;

import android.net.Uri;

import androidx.core.provider.FontsContractCompat;

/**
 * Stand-in for one font of a provider's answer: androidx core's FontInfo with its result code as a
 * field.
 */
public final class FontEntry extends FontsContractCompat.FontInfo {
    public final int resultCode;

    public FontEntry(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
        super(uri, ttcIndex, weight, italic, resultCode);
        this.resultCode = resultCode;
    }
}
