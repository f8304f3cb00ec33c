/*
 * Checks phone numbers and passwords against the patterns in Constans, and parses numbers
 * leniently.
 */
package com.briterel.mgmerchant.util;

import com.briterel.mgmerchant.utility.Constans;

/**
 * 手机号、密码格式校验和数字转换。
 */
public class NumberUtil {

    /**
     * 手机号: 11 位, 以 13/14/15/17/18 开头(Constans.MOBILE_PATTEN)。
     */
    public static boolean isMobileNOs(String mobile) {
        return mobile != null && mobile.matches(Constans.MOBILE_PATTEN);
    }

    /**
     * 密码只含字母和数字(Constans.PWD_PATTERN); 长度由调用方另查。
     */
    public static boolean isPwd(String pwd) {
        return pwd != null && pwd.matches(Constans.PWD_PATTERN);
    }

    /**
     * 字符串转 double, 空或不是数字时为 0。
     */
    public static double stringToDouble(String value) {
        // A null value fails at trim and bad text fails in parsing; both are caught and give 0,
        // while " 12.5 " gives 12.5.
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
