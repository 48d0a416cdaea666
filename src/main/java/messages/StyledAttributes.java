package messages;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.style.ReplacementSpan;
import android.view.KeyEvent;

import br.com.alnerel.comanda1.R;

/**
 * The text and title for a reply code of the server (messageFor, title), and the delete key for
 * whole replacement spans that the emoji fragment uses (handleDelete, from EmojiKeyListener).
 */
public final class StyledAttributes {
    public final Context context;
    public final String title;

    public StyledAttributes(Context context) {
        this.context = context;
        this.title = context.getString(R.string.servidor_titulo);
    }

    /* Texto da resposta do servidor para um código diferente de 0. */
    public String messageFor(int code) {
        int id;
        switch (code) {
            case 2: id = R.string.servidor_cod_2; break;
            case 4: id = R.string.servidor_cod_4; break;
            case 5: id = R.string.servidor_cod_5; break;
            case 30: id = R.string.servidor_cod_30; break;
            case 31: id = R.string.servidor_cod_31; break;
            case 32: id = R.string.servidor_cod_32; break;
            case 33: id = R.string.servidor_cod_33; break;
            case 34: id = R.string.servidor_cod_34; break;
            case 40: id = R.string.servidor_cod_40; break;
            case 41: id = R.string.servidor_cod_41; break;
            case 42: id = R.string.servidor_cod_42; break;
            default:
                return String.format(this.context.getString(R.string.servidor_cod_outro), code);
        }
        return this.context.getString(id);
    }

    /**
     * Delete (forward or back) with the cursor next to a replacement span removes the whole span.
     * Returns false, leaving the key to the wrapped listener, in every other case.
     */
    public static boolean handleDelete(Editable editable, KeyEvent keyEvent, boolean forward) {
        if (editable == null || keyEvent == null || !KeyEvent.metaStateHasNoModifiers(keyEvent.getMetaState())) {
            return false;
        }
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        if (start < 0 || start != end) {
            return false;
        }
        ReplacementSpan[] spans = editable.getSpans(start, end, ReplacementSpan.class);
        for (ReplacementSpan span : spans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            boolean touches = forward ? spanStart == start : spanEnd == start;
            if (touches || (spanStart < start && start < spanEnd)) {
                editable.delete(spanStart, spanEnd);
                return true;
            }
        }
        return false;
    }
}
