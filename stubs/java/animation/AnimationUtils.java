package animation;

/**
 * Stand-in for material's AnimationUtils (material is not a dependency here): lerp is the linear
 * step from start to end at the given fraction.
 */
public final class AnimationUtils {
    private AnimationUtils() {
    }

    public static float lerp(int start, int end, float fraction) {
        return start + fraction * (end - start);
    }
}
