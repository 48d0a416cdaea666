package app.comanda.data;

/**
 * Immutable pair of a text and its count.
 */
public final class TextCount {
    public final String text;
    public final int count;

    public TextCount(String text, int count) {
        this.text = text;
        this.count = count;
    }
}
