package e1;

/**
 * Stand-in for Kotlin's null checks (kotlin.jvm.internal.Intrinsics), renamed e1.c_2 by the
 * shrinker: e checks a parameter, d checks a value a Java call returned.
 */
public final class c_2 {
    private c_2() {
    }

    public static void e(Object value, String parameterName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + parameterName);
        }
    }

    public static void d(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
