/*
 * Validates an 18-character ID number in stages and returns the message of the first stage that
 * fails. The stages check length, 17 leading digits, a real birth date from 1900 to now, then the
 * check character.
 */
package com.lanvadex.means;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验（18 位）
 */
public class IndentyIDCard {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** 合法返回空字符串，否则返回提示信息 */
    public static String IDCardValidate(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        String ai = idCard.substring(0, 17);
        if (!ai.matches("[0-9]{17}")) {
            return "身份证号码除最后一位外，都应为数字";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects impossible dates such as month 13 or February 30 instead of
        // rolling them over.
        format.setLenient(false);
        try {
            Date birthday = format.parse(ai.substring(6, 14));
            if (birthday.after(new Date()) || Integer.parseInt(ai.substring(6, 10)) < 1900) {
                return "身份证生日不在有效范围";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (ai.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted digit sum picks the check character by remainder. For example, a sum of 24
        // gives 24 % 11 = 2, so the last character must be X; lowercase x also passes.
        if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }
}
