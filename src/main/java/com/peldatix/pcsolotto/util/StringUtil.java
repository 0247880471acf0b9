/*
 * Text helpers that compare strings, treating digit-only text as numbers, left-pad text to a
 * length, and test for digit-only text.
 */
package com.peldatix.pcsolotto.util;

public class StringUtil {

    /**
     * Numbers are equal by value, so "07" equals "7"; anything else must be the same text.
     */
    public static boolean equal(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (isNumber(a) && isNumber(b)) {
            // The lookahead keeps the last character, so "007" becomes "7" and "000" becomes "0"
            // rather than empty.
            return a.replaceFirst("^0+(?=.)", "").equals(b.replaceFirst("^0+(?=.)", ""));
        }
        return a.equals(b);
    }

    public static String padLeft(String text, char pad, int length) {
        StringBuilder builder = new StringBuilder();
        // Text already at or over the length gets no padding.
        for (int i = text.length(); i < length; i++) {
            builder.append(pad);
        }
        return builder.append(text).toString();
    }

    public static boolean isNumber(String text) {
        return text != null && text.matches("\\d+");
    }
}
