package k;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Stand-in for appcompat's TintInfo (shrunk to k.V0_2): a the tint list, b the tint mode, d and c
 * whether each is set.
 */
public class V0_2 {
    public ColorStateList a;
    public PorterDuff.Mode b;
    public boolean c;
    public boolean d;
}
