/*
 * Removes every character outside the range U+4E00 to U+9FA5 from a string, then trims the result;
 * a null input throws from the matcher.
 */
package com.test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ChineseTextUtils {

    public static String extractChinese(String nickname) throws PatternSyntaxException {
        Pattern pattern = Pattern.compile("[^\u4e00-\u9fa5]");
        Matcher m = pattern.matcher(nickname);
        nickname = m.replaceAll("");
        nickname = nickname.trim();
        return nickname;
    }
}
