/*
 * Joins up to three strings with "-", skipping null or empty ones. For example, ("a", null, "c")
 * builds "a-c-", and the trailing dash is cut to give "a-c".
 */
package com.test;

public class StringJoinUtils {

    public static String joinWithDash(String first, String second, String third) {
        String joined = "";
        if (null != first && !first.equals("")) {
            joined += first + "-";
        }
        if (null != second && !second.equals("")) {
            joined += second + "-";
        }
        if (null != third && !third.equals("")) {
            joined += third + "-";
        }
        if (joined.equals("")) {
            return joined;
        }
        return joined.substring(0, joined.length() - 1);
    }
}
