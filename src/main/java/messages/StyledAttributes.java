package messages;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Selection;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.content.res.AppCompatResources;

import br.com.alnerel.comanda1.R;

/**
 * One class under the names messages.StyledAttributes, app.core.StyledAttributes and J.k_2.
 * App role: the text and title for a reply code of the server (messageFor, title).
 * Role the library fragments use (ComandaHelper's tint code, EmojiKeyListener): a holder of
 * styled attributes (w, c, l, y) and the delete key for whole replacement spans (handleDelete).
 */
public final class StyledAttributes {
    public final Context context;
    public final TypedArray c;
    public final String title;

    public StyledAttributes(Context context) {
        this.context = context;
        this.c = null;
        this.title = context.getString(R.string.servidor_titulo);
    }

    public StyledAttributes(Context context, TypedArray array) {
        this.context = context;
        this.c = array;
        this.title = null;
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

    /* The view's styled attributes; y() releases them. */
    public static StyledAttributes w(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr) {
        return new StyledAttributes(context, context.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0));
    }

    /* A colour list by index: a resource reference goes through AppCompatResources. */
    public ColorStateList l(int index) {
        if (this.c.hasValue(index)) {
            int resourceId = this.c.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList list = AppCompatResources.getColorStateList(this.context, resourceId);
                if (list != null) {
                    return list;
                }
            }
        }
        return this.c.getColorStateList(index);
    }

    public void y() {
        this.c.recycle();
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
