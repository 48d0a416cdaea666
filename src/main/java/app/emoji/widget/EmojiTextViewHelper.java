/*
 * Keeps a TextView's emoji handling in step with the enabled flag, which starts true. When
 * enabled, it makes sure its own EmojiInputFilter is in the filter array and the transformation
 * method is wrapped in EmojiTransformationMethod. When disabled, it strips those out again.
 * setEnabled stores the flag first, then updates the transformation method and reinstalls the
 * filters, so both read the new value.
 */
package app.emoji.widget;

import app.base.TextViewHelperBase;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTextViewHelper extends TextViewHelperBase {
    public final EmojiInputFilter filter;
    public final TextView textView;
    public boolean enabled;

    public EmojiTextViewHelper(TextView textView) {
        super(0);
        this.textView = textView;
        this.enabled = true;
        this.filter = new EmojiInputFilter(textView);
    }

    @Override // TextViewHelperBase
    public final void setAllCaps(boolean allCaps) {
        // Turning caps off leaves the current transformation method in place; only true triggers a
        // re-check of the wrapping.
        if (allCaps) {
            updateTransformationMethod();
        }
    }

    @Override // TextViewHelperBase
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateTransformationMethod();
        TextView textView = this.textView;
        textView.setFilters(getFilters(textView.getFilters()));
    }

    @Override // TextViewHelperBase
    public final InputFilter[] getFilters(InputFilter[] filters) {
        // When disabled, every EmojiInputFilter is removed, not just this helper's own instance.
        if (!this.enabled) {
            SparseArray emojiFilters = new SparseArray(1);
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] instanceof EmojiInputFilter) {
                    emojiFilters.put(i, filters[i]);
                }
            }
            // With no emoji filters present, the same array object is returned rather than a copy.
            if (emojiFilters.size() == 0) {
                return filters;
            }
            int length = filters.length;
            // Example: [A, E, B] with E an EmojiInputFilter gives a 2-slot array filled in
            // original order as [A, B].
            InputFilter[] keptFilters = new InputFilter[filters.length - emojiFilters.size()];
            int kept = 0;
            for (int i = 0; i < length; i++) {
                if (emojiFilters.indexOfKey(i) < 0) {
                    keptFilters[kept] = filters[i];
                    kept++;
                }
            }
            return keptFilters;
        }
        // When enabled, an identity search looks for this helper's filter. If it is found, the
        // array is returned as-is, so repeated calls never add a duplicate. Otherwise it is
        // appended, for example [A, B] becomes [A, B, filter].
        int length = filters.length;
        int i = 0;
        while (true) {
            EmojiInputFilter emojiInputFilter = this.filter;
            if (i >= length) {
                InputFilter[] extendedFilters = new InputFilter[filters.length + 1];
                System.arraycopy(filters, 0, extendedFilters, 0, length);
                extendedFilters[length] = emojiInputFilter;
                return extendedFilters;
            }
            if (filters[i] != emojiInputFilter) {
                i++;
            } else {
                return filters;
            }
        }
    }

    public final void updateTransformationMethod() {
        TransformationMethod transformationMethod;
        TextView textView = this.textView;
        TransformationMethod current = textView.getTransformationMethod();
        if (this.enabled) {
            // Password transformations are left unwrapped, and an existing
            // EmojiTransformationMethod is not wrapped a second time.
            if (!(current instanceof EmojiTransformationMethod) && !(current instanceof PasswordTransformationMethod)) {
                transformationMethod = new EmojiTransformationMethod(current);
            } else {
                transformationMethod = current;
            }
        } else {
            // Disabling removes exactly one wrapper layer by restoring the method it wrapped.
            if (current instanceof EmojiTransformationMethod) {
                transformationMethod = ((EmojiTransformationMethod) current).wrappedMethod;
            } else {
                transformationMethod = current;
            }
        }
        textView.setTransformationMethod(transformationMethod);
    }
}
