/*
 * Holds the network endpoint strings the app uses, as public static final String constants; there
 * are no methods and no mutable state. Most constants are BASE_URL joined with an "/app/..." path,
 * so they are full URLs ready to request. Others, such as GOODSTAG, LOGIN_WX, PAY_CHANNEL and
 * RESET_PSD, hold only the path, so a caller must know which form it gets and add a host itself.
 * Two names can resolve to one URL: ORDERS_DETAIL and SUORDERDETAILS both end in
 * "/app/orders/view". HELLO_PROTOCOL already carries "?protocol=0", so any further query
 * parameters must be added with "&", not "?".
 */
package com.briterel.mgmerchant.util;

/**
 * Every field is a compile-time constant, because each is a string literal or a concatenation of
 * literals and other constants. The Java compiler therefore copies the final text into each class
 * that reads it. After a value changes, the classes that use it must be recompiled, or they keep
 * the old string.
 */
public class Urls {
    /**
     * Shared host for every constant written as BASE_URL + "...". It ends without a slash and each
     * appended path starts with one, so the join gives exactly one slash. For example, USER_SIGN
     * becomes this host followed by "/app/sign". Changing the host here changes all the
     * concatenated constants, but not the path-only constants further down.
     */
    public static final String BASE_URL = "https://api.shop-merchant.example";
    /**
     * Path only, not joined to BASE_URL. A caller must prefix a host before requesting it.
     */
    public static final String VIDEO_SHARE = "/site/shareVideo";
    /**
     * A second host, separate from BASE_URL, and it ends with a slash. A key or file name appended
     * to it must not start with "/", or the result gets a double slash. Nothing here builds a URL
     * from it.
     */
    public static final String VIDEOALI = "https://media.shop-merchant.example/";

    /**
     * 商家应用签到接口
     */
    public static final String USER_SIGN = BASE_URL + "/app/sign";
    /**
     * Full URL, built from BASE_URL plus the "/app/hotfix/AutoUpdate" path, like the documented
     * endpoints around it.
     */
    public static final String CHECK_UPDATE = BASE_URL + "/app/hotfix/AutoUpdate";

    /**
     * A file-system path, not a URL: it is not joined to either host. It begins with "/" and names
     * a folder under the Android/data area for this app's package, so it has to be appended to a
     * storage root. This class does not choose that root.
     */
    public static final String CACHE_PATH = "/Android/data/com.briterel.mgmerchant/cache/xUtils_img";

    /**
     * 阿里云accessToken 获取接口
     */
    public static final String A_LI_YUN_TOKEN_GET = BASE_URL + "/app/AliyunOss/Accredit";

    /**
     * 注册接口
     */
    public static final String REGISTER_BASE_INFO = BASE_URL + "/app/user/register";

    /**
     * 登录接口
     */
    public static final String LOGIN = BASE_URL + "/app/user/login";

    /**
     * 登出接口
     */
    public static final String LOGOUT = BASE_URL + "/app/user/logout";

    /**
     * 验证码请求接口
     */
    public static final String MSG_VERIFY = BASE_URL + "/app/user/regSms";

    /**
     * 用户第一次关注店铺
     */
    public static final String FOLLOW = BASE_URL + "/app/supplier/attention";

    /**
     * 用户取消关注
     */
    public static final String UNFOLLOW = BASE_URL + "/app/supplier/unsubscribe";

    /**
     * 关注列表
     */
    public static final String COLLECTLIST = BASE_URL + "/app/supplier/collects";

    /**
     * 三级分类树等接口
     */
    public static final String CATEGOTY = BASE_URL + "/app/home/category";

    /**
     * 分类店铺数据
     */
    public static final String SHOPLIST = BASE_URL + "/app/supplier/recommends";

    /**
     * 话题列表
     */
    public static final String THEMESLIST = BASE_URL + "/app/subject/list";

    /**
     * 话题详情
     */
    public static final String THEMES_DETAILS = BASE_URL + "/app/subject/view";//话题详情界面数据

    /**
     * 话题往期
     */
    public static final String PASTLIST = BASE_URL + "/app/subject/past";


    /**
     * 店铺最新
     */
    public static final String SHOPNEWS = BASE_URL + "/app/supplier/newGoods";

    /**
     * 店铺全部商品
     */
    public static final String SHOPALLGOOD = BASE_URL + "/app/supplier/supplierGoods";

    /**
     * 店铺详情
     */
    public static final String SHOPDETAILS = BASE_URL + "/app/supplier/detail";

    /**
     * 标签选定商品
     */
    public static final String RECOMMEND = BASE_URL + "/app/goods/recommend";

    /**
     * 标签选　商品分类
     */
    public static final String NAVIGATION = BASE_URL + "/app/goods/navigation";

    /**
     * 获取货源列表数据
     */
    public static final String GETGOODS = BASE_URL + "/app/goods/getGoods";

    /**
     * 分类商品列表
     */
    public static final String GETCATGOOD = BASE_URL + "/app/goods/catGoods";

    /**
     * 购物车商品
     */
    public static final String SHOPPING_CART = BASE_URL + "/app/goods/shoppingCartGoods";

    /**
     * * 购物车数据*
     */
    public static final String CARTLIST = BASE_URL + "/app/cart/list";

    /**
     * 购物车数据更新
     */
    public static final String CARTUPDATE = BASE_URL + "/app/cart/update";

    /**
     * 购物车商品删除
     */
    public static final String CARTUPDELETE = BASE_URL + "/app/cart/delete";

    /**
     * 购物车的添加
     */
    public static final String ADD_CART = BASE_URL + "/app/cart/add2";

    /**
     * 全部货源接口
     */
    public static final String ALLGOOD = BASE_URL + "/app/goods/allGoods";

    /**
     * 地址管理
     */
    public static final String GET_GOODS_ADDRESS_LIST = BASE_URL + "/app/userAddress/list";

    /**
     * 添加地址管理
     */
    public static final String ADDADDRESS = BASE_URL + "/app/userAddress/create";

    /**
     * 默认地址设置
     */
    public static final String DEFAULT_ADDRESS = BASE_URL + "/app/userAddress/defaultAddress";

    /**
     * 个人中心
     */
    public static final String GET_PERSONAL_INFO = BASE_URL + "/app/user/info";

    /**
     * 修改/设置地址
     */
    public static final String MODIFICATE_ADDRESS = BASE_URL + "/app/userAddress/update";

    /**
     * 删除地址
     */
    public static final String DEL_ADDRESS = BASE_URL + "/app/userAddress/delete";

    /**
     * 订单查询(商品是否满足条件)
     */
    public static final String VERIFYORDER = BASE_URL + "/app/orders/verifyOrder";

    /**
     * 创建货源订单
     */
    public static final String CREATE_ORDERS = BASE_URL + "/app/orders/create";

    /**
     * 用户设置
     */
    public static final String PUR_SETTING = BASE_URL + "/app/user/setup";

    /**
     * 货源分类商品列表
     */
    public static final String TAGGOODS = BASE_URL + "/app/goods/tagGoods";

    /**
     * 订单列表
     */
    public static final String ORDERS_LIST = BASE_URL + "/app/orders/list";

    /**
     * 订单的详情
     */
    public static final String ORDERS_DETAIL = BASE_URL + "/app/orders/view";

    /**
     * 用户确认收货
     */
    public static final String TURE_GOTGOODS = BASE_URL + "/app/orders/receipt";

    /**
     * 公用支付
     */
    public static final String PAY_ORDER = BASE_URL + "/app/payment/pay";

    /**
     * 查看物流
     */
    public static final String ORDERS_LOGISTICS = BASE_URL + "/app/orders/logistics";

    /**
     * 订单取消
     */
    public static final String CANCELORDER = BASE_URL + "/app/orders/cancel";

    /**
     * 供货商界面货源列表
     */
    public static final String SUPPLIER_GOODS_LIST = BASE_URL + "/app/goods/supplierGoods";

    /**
     * 再来一单
     */
    public static final String COPY_ORDER = BASE_URL + "/app/orders/copy";

    /**
     * 支付信息
     */
    public static final String PAYINFO = BASE_URL + "/app/orders/PayInfo";

    /**
     * 支付列表
     */
    public static final String PAYLIST = BASE_URL + "/app/orders/PayList";

    /**
     * 供应商主页的接口
     */
    public static final String SUPPLIER_BASICINFO = BASE_URL + "/app/supplier/view";

    /**
     * 订单状态获取
     */
    public static final String GET_EACH_ORDER_NUM = BASE_URL + "/app/orders/status";

    /**
     * 个人信息修改
     */
    public static final String MODIFY_PERSONAL_INFO = BASE_URL + "/app/user/infoUpdate";

    /**
     * 运费模板获取
     */
    public static final String ORDER_SHIPPINGFEE = BASE_URL + "/app/orders/shippingFee";

    /**
     * 资质申请获取状态
     */
    public static final String SUPPLIER_STATUS = BASE_URL + "/app/supplier/status";

    /**
     * 供应商个人信息
     */
    public static final String SUPPLIER_PERSONAL_INFO = BASE_URL + "/app/supplier/mineInfo";

    /**
     * 清空消息
     */
    public static final String CLEAR_INFOR = BASE_URL + "/app/information/clear";

    /**
     * 主页的广告
     */
    public static final String HOME_AD = BASE_URL + "/app/home/index4";


    /**
     * 资质申请
     */
    public static final String SUPPER_APPLY = BASE_URL + "/app/supplier/apply";

    /**
     * 信息列表查询
     */
    public static final String MESSAGE_LIST = BASE_URL + "/app/information/list";

    /**
     * 资质申请分类
     */
    public static final String SUPPER_CATEGORY = BASE_URL + "/app/common/streetCategory";

    /**
     * 商品搜索
     */
    public static final String GOODS_SEARCH = BASE_URL + "/app/goods/search";

    /**
     * 更新供货商商品
     */
    public static final String UPDATESUPPLIERGOODS = BASE_URL + "/app/goods/updateSupplierGoods";

    /**
     * 主页dialog
     */
    public static final String HOME_BOUNS = BASE_URL + "/app/home/actBonus";

    /**
     * 供应商商品列表的搜索
     */
    public static final String SUGOODSEARCH = BASE_URL + "/app/goods/supplierGoodsSearch";

    /**
     * 供货商加货源获取分类
     */
    public static final String SUGOODSCATEGORY = BASE_URL + "/app/common/goodsCategory";

    /**
     * 供货商添加商品
     */
    public static final String SUPPLIERADDGOODS = BASE_URL + "/app/goods/supplierAddGoods";

    /**
     * 小分类界面
     */
    public static final String CHILDCATEGORY = BASE_URL + "/app/common/childCategory";

    /**
     * 商品标签
     */
    public static final String GOODSTAG = "/app/common/goodsTag";

    /**
     * 检查退货单
     */
    public static final String BACKORDER_CHECHORDER = BASE_URL + "/app/backOrder/checkBackOrder";

    /**
     * 供应商订单列表接口
     */
    public static final String SUPPLIERORDERS = BASE_URL + "/app/orders/supplierOrders";

    /**
     * 供应商订单详情界面
     */
    public static final String SUORDERDETAILS = BASE_URL + "/app/orders/view";

    /**
     * 用户签到
     */
    public static final String SIGN_CHECK = BASE_URL + "/app/sign/checkIn";

    /**
     * 红包列表
     */
    public static final String BONUS_LIST = BASE_URL + "/app/bonus/listNew";//红包列表获取

    /**
     * 首页推荐商品
     */
    public static final String HOMERECOMMENT = BASE_URL + "/app/goods/homeRecommend";
    /**
     * Full URL on BASE_URL for the "/app/backOrder/view" path. It sits beside BACKORDER_CHECHORDER
     * and BACKORDER_LIST, which use the same "/app/backOrder/" prefix.
     */
    public static final String BACKORDER_DETAIL = BASE_URL + "/app/backOrder/view";//回退详情

    /**
     * 首页开屏广告
     */
    public static final String STARTAD = BASE_URL + "/app/home/startAd";
    /**
     * 退货单列表
     */
    public static final String BACKORDER_LIST = BASE_URL + "/app/backOrder/orderList";
    /**
     * 商家签到接口(包含初始化信息获取)
     */
    public static final String HELLO_PROTOCOL = BASE_URL + "/app/default/Hello?protocol=0";
    /**
     * 添加收藏
     */
    public static final String ADD_COLLECT = BASE_URL + "/app/goodsCollect/add";
    /**
     * 获取收藏列表
     */
    public static final String COLLECT_LIST = BASE_URL + "/app/goodsCollect/list";
    /**
     * 删除收藏
     */
    public static final String DEL_COLLCET = BASE_URL + "/app/goodsCollect/delete";
    /**
     * 供货商商品上架
     */
    public static final String SHANGJIA_SUPPLIER_GOODS = BASE_URL + "/app/goods/goodsOnSale";
    /**
     * 供货商商品下架
     */
    public static final String XIAJIA_SUPPLIER_GOODS = BASE_URL + "/app/goods/goodsShelves";
    /**
     * 供货商商品删除
     */
    public static final String DEL_SUPPLIER_GOODS = BASE_URL + "/app/goods/supplierGoodsDelete";
    /**
     * 会员提现
     */
    public static final String CASH_OUT = BASE_URL + "/app/userAccount/withdraw";
    /**
     * 会员钱包查询
     */
    public static final String WALLET_MONEY_SEARCH = BASE_URL + "/app/userAccount/balance";
    /**
     * 退货单物流信息
     */
    public static final String BACKORDER_SHIPPINGINFO = BASE_URL + "/app/common/shippingInfo";
    /**
     * 退货单补充信息
     */
    public static final String BACKORDER_REPLACEINFO = BASE_URL + "/app/common/replaceInfo";
    /**
     * 退货单补手机号
     */
    public static final String BACKORDER_REPLACE = BASE_URL + "/app/backOrder/replacement";
    /**
     * 获取供应商商品的详情
     */
    public static final String GET_SUPPLIER_GOODS_DETAIL = BASE_URL + "/app/goods/supplierGoodsView";
    /**
     * 领取红包
     */
    public static final String BOUNS_RECEIVE = BASE_URL + "/app/bonus/receive";
    /**
     * 分享红包列表
     */
    public static final String V2_APP_SHARE_NAMES = BASE_URL + "/app/bonus/share";
    /**
     * 分享的标题及内容
     */
    public static final String V2_APP_SHARE_CONTENT = BASE_URL + "/app/home/wxShare";
    /**
     * Full URL for "/app/home/share". It differs from V2_APP_SHARE_CONTENT above only in the last
     * path segment, "share" against "wxShare", so the two are easy to swap by mistake.
     */
    public static final String V2_APP_SHARE = BASE_URL + "/app/home/share";
    /**
     * 获取所有货源的库存等
     */
    public static final String VERIFY_ATTR_STOCK = BASE_URL + "/app/goods/attrStock";
    /**
     * 商品详情网页分享url
     */
    public static final String GOODS_VIEW_WEB = BASE_URL + "/app/goods/goodsDetail";
    /**
     * 商品详情
     */
    public static final String GOODS_VIEW = BASE_URL + "/app/goods/view";

    /**
     * 申请供货商的获取身份码接口
     */
    public static final String GET_FRANCHISE_INFO = "/app/franchise/view";

    /**
     * 申请供货商的接口
     */
    public static final String APPLY_FRANCHISE_ID = "/app/franchise/identityApply";

    /**
     * 申请供货商的申请开店的接口
     */
    public static final String APPLY_FRANCHISE_SHOP = "/app/franchise/shopApply";

    /**
     * 申请供货商的查询状态码
     */
    public static final String GET_FRANCHISE_STATUS = BASE_URL + "/app/franchise/getStatus";

    /**
     * 微信登录
     */
    public static final String LOGIN_WX = "/app/user/wxlogin";

    /**
     * 微信登录绑定手机号
     */
    public static final String LOGIN_WX_MOBILE = "/app/user/wxmobile";

    /**
     * 支付渠道
     */
    public static final String PAY_CHANNEL = "/app/common/paymentChannel";

    /**
     * 微信自动登录
     */
    public static final String LOGIN_WX_AUTO = BASE_URL + "/app/user/unionidlogin";

    /**
     * 商品类型
     */
    public static final String GOOD_PROVIDER_TYPE = BASE_URL + "/app/common/goodsType";

    /**
     * 获取商品属性
     */
    public static final String GOOD_PROVIDER_GET_ATTR = BASE_URL + "/app/common/attrs";

    /**
     * 主页推荐更多的商品接口
     */
    public static final String HOME_MORE_GOOD = BASE_URL + "/app/goods/homeGoods";

    /**
     * 微信解除绑定手机号登陆
     */
    public static final String LOGIN_WX_MOBILE_PASS = "/app/user/wxloginpass";

    /**
     * 埋点接口
     */
    public static final String GATHERRUNTIME = "/app/default/gatherRuntime";

    /**
     * 微信注册登录接口
     */
    public static final String LOGIN_WX_MOBILE_REGISTER = "/app/user/wxloginregister";

    /**
     * 重置密码
     */
    public static final String RESET_PSD = "/app/user/passwordUpdate";
    /**
     * 找回密码
     */
    public static final String FINDPWD_BYPHONE = "/app/user/findPwd";


    /**
     * 获取百川的账号密码
     */
    public static final String GET_BAICHUAN_ACCOUNT = "/app/user/cloudInfo";

    /**
     * 账户充值
     */
    public static final String CHARGE_ACCOUNT = "/app/userAccount/deposit";
    /**
     * 绑定微信
     */
    public static final String BIND_WX = "/app/user/wxbind";
}
