package com.netease.util;

/**
 * Null-safe string tests, the SQL literal escape and the cut with an ellipsis.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    /** Doubles the single quotes, for a value put between quotes in SQL. */
    public static String escapeSql(String s) {
        return s == null ? null : s.replace("'", "''");
    }

    /** The first max characters of s, with "…" after them when ellipsis is set; a shorter s as it is. */
    public static String truncate(String s, int max, boolean ellipsis) {
        if (s == null || s.length() <= max) {
            return s;
        }
        return s.substring(0, max) + (ellipsis ? "…" : "");
    }
}
