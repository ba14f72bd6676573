package com.test;

import java.util.regex.Pattern;

/**
 * Checks a mainland China mobile number: 11 digits, starting with 1 and a second digit 3 to 9.
 */
public class PhoneUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isValid(String phone) { return isPhoneNumber(phone); }
    public static boolean isValidPhone(String phone) { return isPhoneNumber(phone); }
    public static boolean isMobileNumber(String phone) { return isPhoneNumber(phone); }
}
