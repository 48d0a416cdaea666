package app.ui;

import android.graphics.Typeface;

/**
 * Stand-in for androidx core's font request result (FontRequestWorker.TypefaceResult): a typeface
 * with result 0, or no typeface and the failure code.
 */
public final class FontRequestCallback {
    public final Typeface typeface;
    public final int result;

    public FontRequestCallback(Typeface typeface) {
        this.typeface = typeface;
        this.result = 0;
    }

    public FontRequestCallback(int result) {
        this.typeface = null;
        this.result = result;
    }
}
