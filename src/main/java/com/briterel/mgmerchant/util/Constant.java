/*
 * Holds the app's shared constants as static fields: integer codes used as Message.what values and
 * activity request and result codes; string key names under which values are stored or passed
 * between screens; message texts and payment channel labels; and device details read from
 * android.os.Build. The integer and literal string fields are compile-time constants, so their
 * values are copied into each class that uses them.
 */
package com.briterel.mgmerchant.util;

import android.os.Build;

public class Constant {
    /*
   这些类是主要是做全局变量的存储使用
 */
    public static final int VIDEO_REQUEST_CODE = 300;
    /**
     * Compared with the status field of parsed replies; CheckVersion treats any other status the
     * same as having no update.
     */
    public static final int RESULT_SUCCESS = 200;//请求成功
    /**
     * CheckVersion's handler switches on these two as Message.what and calls msg.obj.toString()
     * before the switch, so any message sent to it must carry a non-null obj.
     */
    public static final int NET_REQUEST_SUCCESS = 301;//获取网络数据成功
    public static final int NET_REQUEST_FAIL = 302;//获取网络数据失败
    public static final int UPLOAD_VIDEO_SUCCESS = 303;//上传视频成功
    public static final int UPLOAD_VIDEO_FAIL = 304;//上传视频失败
    public static final int PULL_REFRESH = 305;//拉刷新
    public static final int LOAD_MORE = 306;//加载更多
    public static final int GET_CAT_ID_RESULT_CODE = 307;//选择分类结果码
    public static final int GET_CAT_ID_REQUEST_CODE = 308;//选择分类请求码
    public static final int GET_COLOR_REQUEST_CODE = 309;//选择颜色请求码
    public static final int GET_SIZE_REQUEST_CODE = 310;//选择尺码请求码
    public static final int SET_PARAMS_RESULT_CODE = 311;//选择参数分类结果码
    public static final int UPLOAD_PIC_SUCCESS = 312;//上传图片成功
    public static final int UPLOAD_PIC_FAIL = 313;//上传图片失败
    public static final int UPDATE_ADDRESS_RERQUESTCODE = 314;//修改或删除收货地址请求码
    public static final int UPDATE_ADDRESS_RESULTCODE = 315;//修改或删除收货地址结果码
    public static final int DIRECT_BUY_CODE = 316;//直接购买时候的code值
    /**
     * Equal to GET_CAT_ID_RESULT_CODE (307), and the next line equals GET_CAT_ID_REQUEST_CODE
     * (308), so a comparison against either name matches both.
     */
    public static final int ADD_ADDRESS_REQUEST_CODE = 307;//添加收货地址的请求码
    public static final int ADDRESS_MODIFICATION_REQUEST_CODE = 308;//修改收货地址列表的请求码
    public static final int FULL_PLAY_VIDEO_REQUEST_CODE = 317;

    /**
     * These two hold message text in Chinese, not key names like the strings that follow.
     */
    public static final String FAIL_NET_ERROR = "网络请求失败";//错误信息
    public static final String FAIL_SERVER_ERROR = "服务器有误";//错误信息


    /**
     * These token entries and HELLO_TOKEN are distinct key names, so a value stored under one is
     * not found under another.
     */
    public static final String LOGIN_SUCCESS_TOKEN = "login_success_token";//登录的token值
    public static final String REGISTER_SUCCESS_TOKEN = "register_success_token";//注册的token值
    public static final String V2_HOME_WEB_KEY = "v2_home_web_key";
    /**
     * The value is only the name of the entry that holds the key, not key material.
     */
    public static final String ENCRYPTION_KEY = "encryption_key";//网络加密的公共密钥
    public static final String IS_FRANCHISEE = "is_franchisee";//是否是经销商
    public static final String IS_PROVIDER = "is_provider";//是否是供应商
    public static final String IS_COMMON_ICON = "is_common_icon";
    public static final String IS_COMMON_TIP = "is_common_tip";
    public static final String DATA_FORM_UPDATE = "data_form_update";//手机修改完成数据需要刷新


    public static final String HAS_TIP_BIND_WX = "has_tip_bind_wx";//是否已经绑定微信
    public static final String GOOD_PRO_TYPE_NAME = "good_pro_type_name";//选择的商品分类名称
    public static final String GOOD_PRO_CAT_ID = "good_pro_cat_id";//选择的商品分类ID
    public static final String GOOD_PRO_CAT_NAME = "good_pro_cat_name";//选择的商品分类名称

    public static final String LOCAL_IMG_PATH = "local_img_path";//接受传递的单个视频本地的地址
    public static final String UPLOAD_VIDEO_PATH = "upload_video_path";//选择视频-上传视频后后端返回的视频地址
    public static final String UPLOAD_IMG_PATH = "upload_img_path";//上传商品图片后返回的图片地址
    public static final String VIDEO_GOOD_NAME = "video_good_name";//填写的商品名
    public static final String VIDEO_LENGTH = "video_length";//视频时长
    public static final String VIDEO_GOOD_PRICE = "video_good_price";//商品价格
    public static final String VIDEO_GOOD_TYPE = "video_good_type";//商品类型


    public static final String UPDATE_GOOD_ID = "update_good_id";//更新商品的ID
    public static final String ORDER_ID = "order_id";//订单ID
    public static final String USERID = "userid";//用户ID
    public static final String SUPPLIER_ID = "supplier_id";//商家ID
    public static final String REGISTER_TOKEN = "register_token";//注册接口返回的token值
    public static final String USERNAME = "user_namephone_number";//用户名
    public static final String PASSWORD = "password";//密码
    public static final String REGISTER_CODE = "register_code";//注册的code
    public static final String HELLO_TOKEN = "hello_token";//握手成功后返回的token值
    public static final String GOODS_NAME = "goods_name";//商品名称
    public static final String GOODS_SN = "goods_sn";//商品编号
    public static final String COLOR_RESULT = "color_result";//选择的颜色 搜索使用过的颜色

    public static final String COLOR_ATTR_ID = "color_attr_id";//选择颜色的ID
    public static final String ATTR_ID = "attr_id";//选择某一项分类的ID
    public static final String SIZE_ATTR_ID = "size_attr_id";//选择尺码的ID
    public static final String SIZE_RESULT = "size_result";//选择的尺码  搜索使用过的尺码
    public static final String HAS_SHOW_ROLE = "has_show_role";//是否显示过选择角色页面
    /**
     * Same text as the "goods_id" extra name that AndroidForJs writes literally, so a lookup by
     * this constant finds that extra.
     */
    public static final String GOODS_ID = "goods_id";//商品ID
    public static final String IS_LOGIN = "is_login";//登录标识
    public static final String TOTAL_MONEY = "total_money";//总额
    public static final String TOTAL_NUM = "total_num";//订单数量
    public static final String TOTAL_SIZE = "total_size";//订单尺码
    public static final String WX_UNION_ID = "WX_UNION_ID";//微信的ID标识
    public static final String CAR_GOODS_KEY = "car_goods_key";//购物车的商品SKUID集合
    public static final String FROM_GOODS_CAR = "from_goods_car";//是否从购物车界面跳转过来支付


    /**
     * 直接购买的商品属性
     */
    public static final String DIRECT_BUY_CODE_KEY = "direct_buy_code_key";
    /**
     * 地址相关常量
     */
    public static final String CURRENT_GET_GOOD_NAME = "current_get_good_name";//收货人姓名
    public static final String CURRENT_GET_GOOD_ADDRESS = "current_get_good_address";//详细地址
    public static final String CURRENT_GET_GOOD_MONEY = "current_get_good_money";//配送费
    public static final String GET_GOOD_CONSIGNEE = "get_good_consignee";
    public static final String GET_GOOD_ADDRESS = "get_good_address";
    public static final String GET_GOOD_MOBILE = "get_good_mobile";
    public static final String GET_GOOD_ADDRESS_ID = "get_good_address_id";

    public static final String CURRENT_SHOP_LOCATION = "current_shop_location";//商品地址


    public static final String ADDRESS_ID = "address_id";
    public static final String ADDRESS_MODIFICATION_KEY = "address_modification_key";//修改地址跳转时候的关键key


    /**
     * 订单相关常量
     */
    public static final String ORDER_ENTITY = "order_entity";//传递过来的订单
    public static final String CURRENT_ORDER_MONEY = "current_order_money";//实付款
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    /**
     * USE_BOUND_RESULT_CODE and USE_BOUND_REQUEST_CODE reuse 306 and 305, the values of LOAD_MORE
     * and PULL_REFRESH.
     */
    public static final int USE_BOUND_RESULT_CODE = 306;//使用锦囊的结果码
    public static final int USE_BOUND_REQUEST_CODE = 305;//使用锦囊的请求码
    public static final String SAV_SUPPLIER_ID = "sav_supplier_id"; //存储商家的id
    //使用锦囊常量
    public static final String USE_BOUND_SUPPLIER_ID = "use_bound_supplier_id";//使用锦囊商家的id
    public static final String USE_BOUND_ID = "use_bound_id";//使用锦囊的id  key
    public static final String USE_BOUND_MONEY = "use_bound_money";//使用锦囊可用金额 key

    public static final String IS_SURPLUS_OPEN = "is_surplus_open";//使用余额是否打开
    public static final String HAS_FIX_FILE = "has_fix_file";//是否有补丁文件,如果有,那么将补丁内容传递到下一个界面
    /**
     * These are values of the server's update_mode, not keys. CheckVersion sends every mode except
     * "-1" to the update dialog, these two included.
     */
    public static final String HOTFIX = "1";//更新方式不提示
    public static final String UPDATE = "2";//更新方式提示更新


    public static final String SEARCH_KEY = "search_key";//搜索
    public static final String GET_SELECT_PARAMS = "get_select_params";//重修界面把选择的参数传递至发布商品界面
    public static final String USER_HEADER_IMG = "headerimgphone_number";
    public static final String QQ = "qq";
    public static final String BIRTHDAY = "birthday";
    public static final String EMAIL = "email";
    public static final String ROLE = "role";
    public static final String SURPLUS_PASSWORD = "surplus_password";
    public static final String PARAMS_KIND_FLAG = "params_kind_flag";


    /**
     * ERROR_NET is a key name, not the FAIL_NET_ERROR message text above.
     */
    public static final String ERROR_NET = "error_net";


    /**
     * 支付状态和支付渠道常量
     */
    public static final String pay_channel_zfb = "支付宝支付";//支付宝支付
    public static final String pay_channel_wx = "微信支付";//微信支付
    public static final String pay_channel_balance = "余额支付";//余额支付
    public static final String getPay_channel_zfb_type = "alipay";//支付宝支付类型
    public static final String getPay_channel_wx_type = "weixin";//微信支付类型
    public static final String getPay_channel_balance_type = "balance";//余额支付类型
    public static final String balance_pay_success = "success";//余额支付成功


    /**
     * 首页的常量
     */
    public static final String v2_home_shortcuts_type = "shortcuts_type";


    public static final String getPatchCodeKey = "getPatchCodeKey";//获取传递的code参数

    /**
     * 购物车直接购买应用
     */
    public static final String goods_thumb = "goods_thumb";


    public static final String ITEMTYPE_NAME = "type_name";


    /**
     * 基本信息
     */
    public static final String device_type = "Android";
    /**
     * Unlike the literal device_type, these two are read from Build when Constant is first
     * initialised. They are not compile-time constants, so they are not copied into callers.
     */
    public static final String PHONE_TYPE = android.os.Build.MODEL; // 手机型号
    public static final String PHONE_SYSTEM_VERSION = android.os.Build.VERSION.RELEASE; // 手机系统版本号
    /**
     * Its value "phone_number" also ends the values of USERNAME and USER_HEADER_IMG.
     */
    public static final String PHONE_NUMBER = "phone_number";//手机号码
}
