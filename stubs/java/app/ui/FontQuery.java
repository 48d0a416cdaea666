package app.ui;

import androidx.core.provider.FontRequest;

/**
 * Stand-in for the downloadable-font query FontLoader is given; it carries androidx core's
 * FontRequest, which does the work.
 */
public final class FontQuery {
    public final FontRequest request;

    public FontQuery(FontRequest request) {
        this.request = request;
    }
}
