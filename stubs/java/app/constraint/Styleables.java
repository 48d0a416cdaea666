package app.constraint;

/**
 * Stand-in for constraintlayout's State styleable: index 0 the state's id, index 1 the layout that
 * holds its constraints (platform attributes, in ascending order as obtainStyledAttributes needs).
 */
public final class Styleables {
    public static final int[] STATE = {android.R.attr.id, android.R.attr.layout};

    private Styleables() {
    }
}
