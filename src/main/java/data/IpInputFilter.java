package data;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only an IPv4 address, complete or still being typed, into the field: up to four dotted
 * numbers of 0 to 255.
 */
public final class IpInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (!result.matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?$") && !result.isEmpty()) {
            return "";
        }
        for (String part : result.split("\\.")) {
            if (!part.isEmpty() && Integer.parseInt(part) > 255) {
                return "";
            }
        }
        return null;
    }
}
