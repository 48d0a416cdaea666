package app.base;

import android.text.InputFilter;

/**
 * Stand-in for emoji2's TextView helper base (EmojiTextViewHelper.HelperInternal): the three
 * calls a TextView hands to its emoji helper.
 */
public abstract class TextViewHelperBase {
    public final int kind;

    public TextViewHelperBase(int kind) {
        this.kind = kind;
    }

    public abstract void setAllCaps(boolean allCaps);

    public abstract void setEnabled(boolean enabled);

    public abstract InputFilter[] getFilters(InputFilter[] filters);
}
