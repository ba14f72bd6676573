package com.test;

public class StringJoinUtils {

    /**
     * Joins the non-empty parts with "-", skipping null or empty ones. For example, ("A", null,
     * "C") gives "A-C"; all parts empty gives "".
     */
    public static String joinWithDash(String customerName, String roleName, String houseStatus) {
        String sip = "";
        if (null != customerName && !customerName.equals("")) {
            sip += customerName + "-";
        }
        if (null != roleName && !roleName.equals("")) {
            sip += roleName + "-";
        }
        if (null != houseStatus && !houseStatus.equals("")) {
            sip += houseStatus + "-";
        }
        if (sip.equals("")) {
            return sip;
        }
        return sip.substring(0, sip.length() - 1);
    }
}
