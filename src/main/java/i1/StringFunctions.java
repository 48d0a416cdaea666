/*
 * Gives the text after the last dot of a string, or the whole string when it has no dot; a null
 * argument is refused by the Kotlin null checks.
 */
package i1;

import kotlin.jvm.internal.Intrinsics;

public abstract class StringFunctions extends StringFunctionsBase {


    public static String substringAfterLastDot(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(str, "missingDelimiterValue");
        // The search starts at the last character.
        int startIndex = str.length() - 1;

        int lastIndexOf = str.lastIndexOf('.', startIndex);

        // With no dot, "abc" comes back unchanged; otherwise "a.b.c" gives "c", and "a." gives an
        // empty string.
        if (lastIndexOf == -1) {
            return str;
        }

        String str2 = str.substring(lastIndexOf + 1, str.length());

        Intrinsics.checkNotNullExpressionValue(str2, "this as java.lang.String…ing(startIndex, endIndex)");

        return str2;

    }
}
