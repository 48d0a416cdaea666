package text;

/**
 * Joins the observation summary with the extra observation that closes it.
 */
public final class TextJoiner {
    /**
     * text followed by last: "2 obs: a;" and " b" give "2 obs: a; b".
     */
    public static String joinLast(String text, String last) {
        return text + last;
    }
}
