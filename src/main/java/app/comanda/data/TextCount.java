package app.comanda.data;

/**
 * Immutable pair of a text and the drawable id of its icon.
 */
public final class TextCount {
    public final String text;
    public final int iconId;

    public TextCount(String text, int iconId) {
        this.text = text;
        this.iconId = iconId;
    }
}
