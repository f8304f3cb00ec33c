/*
 * Checks resident ID numbers by length: a 15-character number needs only digits and a valid birth
 * date, while an 18-character one also needs a matching check character.
 */
package com.briterel.mgmerchant.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号校验。
 */
public class IdcardUtils {

    /**
     * Weight i multiplies digit i of the first 17 digits; the weighted sum modulo 11 selects the
     * expected last character from CHECK_CODES.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 18 位: 前 17 位数字、出生日期有效且末位校验码正确(x 大小写均可); 15 位: 全数字且出生日期(19yyMMdd)有效。
     */
    public static boolean validateCard(String card) {
        if (card == null) {
            return false;
        }
        // Trimming drops surrounding spaces, and upper-casing lets a trailing lowercase x match
        // 'X'.
        card = card.trim().toUpperCase(Locale.US);
        if (card.length() == 15) {
            return card.matches("\\d{15}") && isBirthday("19" + card.substring(6, 12));
        }
        if (card.length() != 18 || !card.matches("\\d{17}[0-9X]") || !isBirthday(card.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a remainder of 2 requires the last character to be 'X'.
        return CHECK_CODES[sum % 11] == card.charAt(17);
    }

    /** yyyyMMdd 是不晚于今天的真实日期 */
    private static boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects a date such as 19990230 instead of rolling it over into March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return !date.after(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
