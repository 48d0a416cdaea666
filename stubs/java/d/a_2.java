package d;

/**
 * Stand-in for appcompat's styleable table (shrunk to d.a_2): f is AppCompatImageView's, index 1
 * srcCompat, 2 tint, 3 tintMode.
 */
public final class a_2 {
    public static final int[] f = androidx.appcompat.R.styleable.AppCompatImageView;

    private a_2() {
    }
}
