package l0;

/**
 * Stand-in for material's AnimationUtils (shrunk to l0.a_2): c is the linear step from start to
 * end at the given fraction.
 */
public final class a_2 {
    private a_2() {
    }

    public static float c(int start, int end, float fraction) {
        return start + fraction * (end - start);
    }
}
