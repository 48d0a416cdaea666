package widget;

/**
 * Stand-in for the view state sets of appcompat's ThemeUtils (package-private there), which a tint
 * list is built from.
 */
public final class ThemeColors {
    public static final int[] DISABLED_STATE = {-android.R.attr.state_enabled};
    public static final int[] PRESSED_STATE = {android.R.attr.state_pressed};
    public static final int[] FOCUSED_STATE = {android.R.attr.state_focused};
    public static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    public static final int[] DEFAULT_STATE = new int[0];

    private ThemeColors() {
    }
}
