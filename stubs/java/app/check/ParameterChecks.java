package app.check;

/**
 * Stand-in for Kotlin's parameter null check (Intrinsics.checkNotNullParameter).
 */
public final class ParameterChecks {
    private ParameterChecks() {
    }

    public static void checkNotNullParameter(Object value, String parameterName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + parameterName);
        }
    }
}
