/*
 * Forwards each TextViewHelperBase call to an EmojiTextViewHelper, but only while EmojiCompat has
 * an instance. Without one, setAllCaps is ignored and getFilters returns its input unchanged.
 */
package app.emoji.widget;

import app.base.TextViewHelperBase;

import android.text.InputFilter;
import android.widget.TextView;

public final class EmojiTextViewDelegate extends TextViewHelperBase {
    public final EmojiTextViewHelper helper;

    public EmojiTextViewDelegate(TextView textView) {
        super(0);
        this.helper = new EmojiTextViewHelper(textView);
    }

    @Override // TextViewHelperBase
    public final void setAllCaps(boolean allCaps) {
        if ((androidx.emoji2.text.EmojiCompat.sInstance != null ? 1 : 0) == 0) {
            return;
        }
        this.helper.setAllCaps(allCaps);
    }

    @Override // TextViewHelperBase
    public final void setEnabled(boolean enabled) {
        if ((androidx.emoji2.text.EmojiCompat.sInstance != null ? 1 : 0) == 0) {
            // Without EmojiCompat the flag is only recorded, leaving transformation method and
            // filters alone, so the helper uses it once EmojiCompat exists.
            this.helper.enabled = enabled;
        } else {
            this.helper.setEnabled(enabled);
        }
    }

    @Override // TextViewHelperBase
    public final InputFilter[] getFilters(InputFilter[] filters) {
        if ((androidx.emoji2.text.EmojiCompat.sInstance != null ? 1 : 0) == 0) {
            return filters;
        }
        return this.helper.getFilters(filters);
    }
}
