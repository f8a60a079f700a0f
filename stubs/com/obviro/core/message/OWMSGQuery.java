// Stand-in for the host platform: the message catalog. The catalog's texts are not here: a
// message reads as its category and number, followed by its substitutions.
package com.obviro.core.message;

import java.util.Arrays;

public class OWMSGQuery {

    public static String fetchMessage(String category, long number) {
        return category + " " + number;
    }

    public static String fetchMessageByNumberWithSubstitution(int number, String category, String substitution) {
        return fetchMessageWithSubstitution(category, number, substitution);
    }

    public static String fetchMessageWithSubstitution(String category, long number, Object... substitutions) {
        return fetchMessage(category, number) + ": " + (substitutions == null ? "" : String.join(", ",
                Arrays.stream(substitutions).map(String::valueOf).toArray(String[]::new)));
    }

    public static String fetchMessageByNumber(long number, String category) {
        return fetchMessage(category, number);
    }
}
