package com.briterel.mgmerchant.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额计算。
 */
public class ArithUtil {

    /**
     * 四舍五入保留两位小数, 不带千分位, 例如 17 得 "17.00", 2.345 得 "2.35"; 结果可再交给 Double.parseDouble。
     */
    public static String getDTwoDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
