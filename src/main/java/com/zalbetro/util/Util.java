/*
 * Builds random strings from SecureRandom: each of the requested characters is drawn on its own
 * from one of two alphabets, and the type flag picks which.
 */
package com.zalbetro.util;

import java.security.SecureRandom;

public class Util {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 随机串：type 0 为小写字母和数字，其他为纯数字 */
    public static String getPassword(int length, int type) {
        // Any type other than 0 gives digits only, so 1 and 7 behave alike; a length of 0 or less
        // gives an empty string because the loop never runs.
        String chars = type == 0 ? "abcdefghijklmnopqrstuvwxyz0123456789" : "0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
