package i1;

public abstract class g_2 extends f{


    /**
     * Returns the text after the last dot, so "a.b.c" gives "c". With no dot the input comes back
     * unchanged.
     */
    public static String d0(String str) {
        e1.c_2.e(str, "<this>");
        e1.c_2.e(str, "missingDelimiterValue");
        // Shifting by 0 changes nothing, so the search starts at the last character.
        int it = (str.length() - 1) >> 0;

        int lastIndexOf = str.lastIndexOf('.', it);

        if (lastIndexOf == -1) {
            return str;
        }

        String str2 = str.substring(lastIndexOf + 1, str.length());

        e1.c_2.d(str2, "this as java.lang.String…ing(startIndex, endIndex)");

        return str2;

    }
}
