/*
 * Validates bank card numbers with the Luhn check. checkBankCard accepts 15 to 19 characters and
 * compares the last one with the digit getBankCardCheckCode derives from the rest; that method
 * returns 'N' for empty or non-digit input.
 */
package com.briterel.mgmerchant.util;

public class CheckBankCard {
    //银行卡的校验
    public static boolean checkBankCard(String bankCard) {
        boolean istrue = false;
        if (bankCard.length() < 15 || bankCard.length() > 19) {
            return istrue;
        }
        //获取除了最后一位的数
        char bit = getBankCardCheckCode(bankCard.substring(0, bankCard.length() - 1));
        if (bit == 'N') {
            return istrue;
        }
        return bankCard.charAt(bankCard.length() - 1) == bit;
    }

    /**
     * 获取除最后一位的结果
     * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
     *
     * @param nonCheckCodeBankCard 不含校验位的卡号
     * @return 校验位，卡号无效时返回'N'
     */
    public static char getBankCardCheckCode(String nonCheckCodeBankCard) {
        if (nonCheckCodeBankCard == null || nonCheckCodeBankCard.trim().length() == 0
                || !nonCheckCodeBankCard.matches("\\d+")) {
            // 如果传的不是数字返回N
            return 'N';
        }
        char[] chs = nonCheckCodeBankCard.trim().toCharArray();
        int luhmSum = 0;
        // j counts from the rightmost payload digit, so that digit and every second one to its
        // left are doubled and the product's digits are summed: 8 gives 16, then 1+6=7.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            // For payload 7992739871 the sum is 67, so the check digit returned is 10-7=3.
            luhmSum += k;
        }
        //返回校验位
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }
}
