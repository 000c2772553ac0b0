/*
 * Checks phone numbers. Null is rejected before matching, and the pattern's anchors require the
 * whole string to match, so a trailing space fails.
 */
package com.lc.babywritingtrain.util;

import java.util.regex.Pattern;

public class Validator {
    //大陆手机号：1开头的11位数字
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
