package app.helper;

import android.text.Editable;
import android.view.inputmethod.InputConnection;

/**
 * Stand-in for emoji2's edit helper, which deletes a whole emoji span at once. This build makes
 * no emoji spans, so it never handles a delete and the caller's own connection deletes.
 */
public final class EmojiEditHelper {
    public final int kind;

    public EmojiEditHelper(int kind) {
        this.kind = kind;
    }

    public static boolean handleDeleteSurroundingText(InputConnection connection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        return false;
    }
}
