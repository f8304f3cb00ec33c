/*
 * Holds shared string and int constants: two code values, storage key names, a folder path
 * fragment, regular expressions for validating input, and login tag strings.
 */
package com.briterel.mgmerchant.utility;

public class Constans {
    public static final String FEMAIL = "0";
    public static final String MAILE = "1";
    public static final String NET_WORK_ERROR = "网络不可用";


    /**
     * FILE_NAME starts and ends with a slash, so it can sit between a base directory and a file
     * name.
     */
    public static final String CONFIG_BITMAP = "bitmap";
    public static final String CONFIG_AD_BITMAP = "adbitmap";
    public static final String USER_BITMAP = "userbitmap";
    public static final String FILE_NAME = "/MG/images/";

    /**
     * Eleven digits starting with 13, 14, 15, 17 or 18. "13812345678" matches and "16812345678"
     * does not; MATCHES_ALL_MOBILE below accepts any 1 followed by ten digits.
     */
    public static final String MOBILE_PATTEN = "^(13|14|15|17|18)[0-9]{9}$";

    /**
     * Leading and trailing whitespace is allowed, so callers that need the bare address must trim
     * it themselves.
     */
    public static final String EMAIL_PATTEN = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
    // 首位为0，后接1到2位非0数字
    public static final String MATCHES_FIRST_NUM_ZERO = "^[0]{1}[1-9]{1,2}$";

    // 有效期年份
    public static final String MATCHES_YEAR = "^(19|20){1}$";

    // 全是数字
    public static final String MATCHES_NUMBER = "^[0-9]*$";

    // 月份
    public static final String MATCHES_MONTH = "^(01|02|03|04|05|06|07|08|09|10|11|12){1}$";

    // 所有手机
    public static final String MATCHES_ALL_MOBILE = "^(1)[0-9]{10}$";

    // 都是汉字或字母
    public static final String MATCHES_NAME = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2Da-zA-Z]+$";

    // 邮编
    public static final String MATCHES_ZIPNO = "^[1-9][0-9]{5}$";

    /**
     * Zero to twenty ASCII letters or digits, so an empty input also matches and any symbol fails.
     */
    public static final String PWD_PATTERN = "^[a-zA-Z0-9]{0,20}$";


    // 小数点后为0
    public static final String MATCHES_POINT = "^[0-9]{1,2}[.]{1}[0]{1}$";

    public static final String FIRST_OPEN = "first_open";

    public static final int CLOSE_PROGRESS = 11111111;

    public static final String LOGIN_FROM_MINE = "login_from_mine";
    public static final String LOGIN_FROM_CART = "login_from_cart";
    public static final String LOGIN_FROM_MESSAGE = "login_from_msg";
    public static final String LOGIN_FROM_SHARE = "login_from_share";
    public static final String LOGIN_FROM_GOODS_DETAIL = "login_from_goods_detail";
    public static final String LOGIN_FROM_BAICHUAN = "login_from_BAICHUAN";

    public static final String LOGIN_TYPE = "login_type";



}
