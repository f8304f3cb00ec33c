/*
 * Builds the field maps that NetUtils posts, one static method per backend call. Every method
 * except submitOrders builds through map, which pairs its arguments, key then value, into a new
 * HashMap; submitOrders builds a Map of Objects for JSON sending. Methods without a token
 * parameter read the stored token at call time through token(), so a login or logout affects every
 * map built afterwards.
 */
package com.briterel.mgmerchant.util;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.parse.UserSp;

import java.util.HashMap;
import java.util.Map;

/**
 * 各接口的请求参数，交给 NetUtils 发送。字段名一律小写下划线，与接口返回的字段同名
 * （goods_id、supplier_id、order_id、mobile_phone ...）。
 * <ul>
 * <li>token：登录 token。没有 token 参数的方法取 UserSp.getToken()（未登录时为空串）；
 * 登录、注册前的方法（loginMap、findPwdMap、checkUpdate 等）不带。</li>
 * <li>password：一律是密码的 MD5（MD5Util.md5，32 位小写），传入明文的方法在这里做摘要。</li>
 * <li>page 从 1 开始，page_size 为每页条数；空串表示不限定该条件。</li>
 * <li>已由调用方转成 JSON 文本的数据按原文放进一个字段（cart、goods、suppliers ...）。</li>
 * </ul>
 */
public class RequestParams {

    /**
     * Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException on the
     * last key, and a repeated key keeps its later value; for example map("page", "1", "sort", "")
     * gives {page=1, sort=}.
     */
    private static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            // Null values are stored as they are; NetUtils sends them as empty strings.
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String token() {
        // Read on every call rather than cached, so the value matches whatever UserSp holds at
        // that moment.
        return UserSp.getToken();
    }

    /*---------------- 账号 ----------------*/

    /**
     * 手机号密码登录，password 为 MD5
     */
    public static Map<String, String> loginMap(String mobilePhone, String password, String imei, String deviceType, String version) {
        // password is passed through untouched, so the caller must hash it first; loginWXPassMap,
        // by contrast, hashes here.
        return map("mobile_phone", mobilePhone, "password", password, "imei", imei, "device_type", deviceType, "version", version);
    }

    /**
     * 微信 unionid 自动登录
     */
    public static Map<String, String> loginWXAutoMap(String wxUnionId, String imei, String deviceType, String version) {
        // Carries the same device fields as loginMap (imei, device_type, version), with the union
        // id in place of the phone number and password.
        return map("wx_union_id", wxUnionId, "imei", imei, "device_type", deviceType, "version", version);
    }

    /**
     * 微信授权 code 登录
     */
    public static Map<String, String> loginWXMap(String code, String imei, String deviceType, String version) {
        return map("code", code, "imei", imei, "device_type", deviceType, "version", version);
    }

    /**
     * 微信登录后用已有手机账号的密码登录（明文密码在此做 MD5）
     */
    public static Map<String, String> loginWXPassMap(String mobilePhone, String imei, String deviceType, String version, String password, String wxUnionId) {
        // Hashing happens here, so passing a password that is already hashed would send the MD5 of
        // that digest.
        return map("mobile_phone", mobilePhone, "imei", imei, "device_type", deviceType, "version", version,
                "password", MD5Util.md5(password), "wx_union_id", wxUnionId);
    }

    /**
     * 微信登录后设置密码注册（明文密码在此做 MD5），token 为绑定手机号时返回的 token
     */
    public static Map<String, String> passwordWXRegisterMap(String token, String mobilePhone, String imei, String deviceType, String version, String password, String wxUnionId, String code) {
        // The token is the one the caller passes, not the stored one, and the password is hashed
        // here as in loginWXPassMap.
        return map("token", token, "mobile_phone", mobilePhone, "imei", imei, "device_type", deviceType, "version", version,
                "password", MD5Util.md5(password), "wx_union_id", wxUnionId, "code", code);
    }

    /**
     * 登录用户绑定微信
     */
    public static Map<String, String> bindWXMap(String token, String code) {
        // Uses the token passed in, which may differ from the one UserSp holds.
        return map("token", token, "code", code);
    }

    /**
     * 发送短信验证码（找回密码、注册重发）
     */
    public static Map<String, String> findPwdMap(String mobilePhone) {
        return map("mobile_phone", mobilePhone);
    }

    /**
     * 注册，password 为 MD5，token 为 regSms 返回的 token
     */
    public static Map<String, String> registerMap(String mobilePhone, String userName, String password, String email, String imei, String deviceType, String version, String code, String token) {
        // Unlike passwordWXRegisterMap, this expects password to be hashed already; a null email
        // or user_name goes out as an empty string.
        return map("mobile_phone", mobilePhone, "user_name", userName, "password", password, "email", email, "imei", imei,
                "device_type", deviceType, "version", version, "code", code, "token", token);
    }

    /**
     * 找回密码后重设密码，password 为 MD5，token 为 findPwd 返回的 token
     */
    public static Map<String, String> passwordUpdatedMap(String mobilePhone, String token, String password, String code) {
        return map("mobile_phone", mobilePhone, "token", token, "password", password, "code", code);
    }

    /**
     * 版本检查
     */
    public static Map<String, String> checkUpdate(String version) {
        // The only field is version; no token is added.
        return map("version", version);
    }

    /*---------------- 只带 token ----------------*/

    public static Map<String, String> startAd(String token) {
        // Each of these token-only maps sends the single field token, taken from the argument
        // rather than from UserSp.
        return map("token", token);
    }

    public static Map<String, String> infotMap(String token) {
        return map("token", token);
    }

    public static Map<String, String> statusMap(String token) {
        return map("token", token);
    }

    public static Map<String, String> purSetting(String token) {
        return map("token", token);
    }

    public static Map<String, String> v2AppHome(String token) {
        return map("token", token);
    }

    public static Map<String, String> getSupplierStatus(String token) {
        return map("token", token);
    }

    public static Map<String, String> userAccountSearch(String token) {
        return map("token", token);
    }

    public static Map<String, String> getShippingInfo(String token) {
        return map("token", token);
    }

    public static Map<String, String> ShowAllAddress(String token) {
        return map("token", token);
    }

    /*---------------- 商品、店铺、话题 ----------------*/

    public static Map<String, String> goodsView(String token, String goodsId) {
        return map("token", token, "goods_id", goodsId);
    }

    public static Map<String, String> addOrDelCollect(String token, String goodsId) {
        return map("token", token, "goods_id", goodsId);
    }

    public static Map<String, String> homeRecommend(int page) {
        // page is converted with String.valueOf, so 1 becomes "1", and the token is the stored
        // one.
        return map("token", token(), "page", String.valueOf(page));
    }

    public static Map<String, String> childCategory(String catId) {
        return map("token", token(), "cat_id", catId);
    }

    public static Map<String, String> getAllGood(int page, String catId, String tagId, String gradeId, String sort, String type) {
        // Six filter fields plus page and the stored token, built in one map call; any null filter
        // is sent as an empty string by NetUtils.
        return map("token", token(), "page", String.valueOf(page), "cat_id", catId, "tag_id", tagId, "grade_id", gradeId,
                "sort", sort, "type", type);
    }

    /**
     * 商品搜索，supplierId 为空时搜全部店铺
     */
    public static Map<String, String> search(String token, String page, String pageSize, String keywords, String supplierId) {
        // Here page and page_size arrive as text, unlike homeRecommend, so the caller formats
        // them.
        return map("token", token, "page", page, "page_size", pageSize, "keywords", keywords, "supplier_id", supplierId);
    }

    /**
     * 话题列表 / 往期话题
     */
    public static Map<String, String> specialGoods(int page, String subId) {
        return map("token", token(), "page", String.valueOf(page), "sub_id", subId);
    }

    /**
     * 话题详情及其商品
     */
    public static Map<String, String> getThemesDeta(int page, String actId, String sort) {
        return map("token", token(), "page", String.valueOf(page), "act_id", actId, "sort", sort);
    }

    /**
     * 店铺关注 / 取消关注
     */
    public static Map<String, String> tokenAndSupplier(String supplierId) {
        return map("token", token(), "supplier_id", supplierId);
    }

    /**
     * 分页列表（店铺、收藏、店铺商品），supplierId、sort 为空时不限定
     */
    public static Map<String, String> tokenAndpage(int page, String pageSize, String supplierId, String sort) {
        // page is an int but page_size is text; both end up as form strings.
        return map("token", token(), "page", String.valueOf(page), "page_size", pageSize, "supplier_id", supplierId, "sort", sort);
    }

    /*---------------- 购物车、订单、支付 ----------------*/

    /**
     * 加入购物车，cart 为 JSON 对象文本 {"goods_id":..,"attr":[..]}
     */
    public static Map<String, String> postCart(String cart) {
        // The JSON text stays a single string value in the map; nothing here parses or checks it.
        return map("token", token(), "cart", cart);
    }

    /**
     * 修改购物车数量，cart 为 JSON 数组文本 [{"rec_id":..,"goods_number":..}]
     */
    public static Map<String, String> editCart(String cart) {
        return map("token", token(), "cart", cart);
    }

    /**
     * 删除购物车商品，recIds 为 rec_id 列表的 toString()，如 "[12, 13]"
     */
    public static Map<String, String> deleteCart(String recIds) {
        // The text is sent as given, and URLEncoder turns any spaces in it into '+'.
        return map("token", token(), "rec_ids", recIds);
    }

    /**
     * 运费，suppliers 为按店铺分组的 JSON 数组文本
     */
    public static Map<String, String> getShippingFee(String token, String suppliers) {
        return map("token", token, "suppliers", suppliers);
    }

    public static Map<String, String> getBonusList(String token, String supplierId, String page) {
        // page is text here, so unlike getOrderList the caller formats it.
        return map("token", token, "supplier_id", supplierId, "page", page);
    }

    /**
     * 校验 / 创建订单，由 NetUtils.postRequestObj 以 JSON 发送，suppliers 作为数组嵌入
     */
    public static Map<String, Object> submitOrders(String token, String suppliers, String bonusId) {
        // Object values let postRequestObj write suppliers as a real JSON array instead of a
        // quoted string.
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        // fastjson parses the text right away, so malformed suppliers text throws here, before any
        // request is made.
        map.put("suppliers", JSON.parseArray(suppliers));
        // bonus_id stays a string and may be null; by default fastjson leaves null map entries out
        // of its output.
        map.put("bonus_id", bonusId);
        return map;
    }

    public static Map<String, String> getOrderList(String token, int page, int status) {
        // Both ints become decimal text, so page 2 and status 0 are sent as "2" and "0".
        return map("token", token, "page", String.valueOf(page), "status", String.valueOf(status));
    }

    public static Map<String, String> getOrderDetail(String token, String orderId) {
        return map("token", token, "order_id", orderId);
    }

    public static Map<String, String> getGotGoodsList(String token, String orderId) {
        return map("token", token, "order_id", orderId);
    }

    public static Map<String, String> getOrderLogistics(String token, String orderId) {
        return map("token", token, "order_id", orderId);
    }

    public static Map<String, String> getCheckOrder(String token, String orderId) {
        return map("token", token, "order_id", orderId);
    }

    public static Map<String, String> getCancelOrder(String token, String orderId, String reason) {
        return map("token", token, "order_id", orderId, "reason", reason);
    }

    /**
     * 退换货提交，backOrder 为 JSON 对象文本
     */
    public static Map<String, String> getReplacement(String token, String backOrder) {
        return map("token", token, "back_order", backOrder);
    }

    /**
     * payChannel: balance / alipay / weixin
     */
    public static Map<String, String> payOrder(String token, String orderId, String payChannel) {
        return map("token", token, "order_id", orderId, "pay_channel", payChannel);
    }

    public static Map<String, String> chargeMap(String token, String amount, String payChannel) {
        return map("token", token, "amount", amount, "pay_channel", payChannel);
    }

    public static Map<String, String> withdrawal(String token, String amount, String bankCardNo, String bankCardName) {
        // amount is the caller's text, sent without any formatting or rounding here.
        return map("token", token, "amount", amount, "bank_card_no", bankCardNo, "bank_card_name", bankCardName);
    }

    /**
     * 消息列表 / 账单列表
     */
    public static Map<String, String> getDataList(String token, int page, int pageSize) {
        return map("token", token, "page", String.valueOf(page), "page_size", String.valueOf(pageSize));
    }

    /*---------------- 收货地址 ----------------*/

    public static Map<String, String> addAddress(String consignee, String province, String city, String district, String address, String mobile, String zipcode) {
        // Eight fields: the stored token plus seven parts of the address.
        return map("token", token(), "consignee", consignee, "province", province, "city", city, "district", district,
                "address", address, "mobile", mobile, "zipcode", zipcode);
    }

    public static Map<String, String> modificateAddress(String addressId, String consignee, String province, String city, String district, String address, String mobile, String zipcode) {
        // addAddress returns a new mutable HashMap, so adding address_id leaves exactly the same
        // fields plus the id.
        Map<String, String> map = addAddress(consignee, province, city, district, address, mobile, zipcode);
        map.put("address_id", addressId);
        return map;
    }

    public static Map<String, String> delAddress(String addressId) {
        // delAddress and setAddress build identical maps, so which call this is depends only on
        // the address the caller posts to.
        return map("token", token(), "address_id", addressId);
    }

    public static Map<String, String> setAddress(String addressId) {
        return map("token", token(), "address_id", addressId);
    }

    /*---------------- 加盟店、供货商 ----------------*/

    public static Map<String, String> applyFranchiseID(String token, String positiveImg, String negativeImg, String idCard) {
        // The image fields are sent as the caller's text; nothing checks them here.
        return map("token", token, "positive_img", positiveImg, "negative_img", negativeImg, "id_card", idCard);
    }

    public static Map<String, String> applyFranchiseShop(String token, String franchiseName, String businessLicense, String storeAddress, String facadeImg, String layoutImg) {
        return map("token", token, "franchise_name", franchiseName, "business_license", businessLicense,
                "store_address", storeAddress, "facade_img", facadeImg, "layout_img", layoutImg);
    }

    /**
     * 供货商资质申请，strId 为经营类目（common/streetCategory）的 id
     */
    public static Map<String, String> supperApply(String strId, String supplierName, String businessLicenceNumber, String businessSphere, String address,
                                                  String facadeImg, String layoutImg, String positiveImg, String negativeImg, String idCardNo,
                                                  String bankCardNo, String bankCardName, String bankCardImg) {
        // Fourteen fields including the stored token, built in one map call; every argument is a
        // String, so swapping two arguments still compiles but sends the values under the wrong
        // keys.
        return map("token", token(), "str_id", strId, "supplier_name", supplierName, "business_licence_number", businessLicenceNumber,
                "business_sphere", businessSphere, "address", address, "facade_img", facadeImg, "layout_img", layoutImg,
                "positive_img", positiveImg, "negative_img", negativeImg, "id_card_no", idCardNo,
                "bank_card_no", bankCardNo, "bank_card_name", bankCardName, "bank_card_img", bankCardImg);
    }

    /**
     * 供货商的商品 / 订单列表，status 为页签序号
     */
    public static Map<String, String> getGoodsList(int page, int status) {
        return map("token", token(), "page", String.valueOf(page), "status", String.valueOf(status));
    }

    public static Map<String, String> suGoodSearch(int page, String keywords, String minPrice, String maxPrice) {
        // minPrice and maxPrice are passed through untouched, so the caller decides their format.
        return map("token", token(), "page", String.valueOf(page), "keywords", keywords, "min_price", minPrice, "max_price", maxPrice);
    }

    /**
     * 供货商商品详情、下架、删除
     */
    public static Map<String, String> goodsDetailMap(String goodsId) {
        return map("token", token(), "goods_id", goodsId);
    }

    /**
     * 上架，attrs 为规格列表的 toString()
     */
    public static Map<String, String> upGoodsMap(String goodsId, String attrs) {
        // attrs is text such as a list's toString; URLEncoder encodes its brackets, commas and
        // spaces.
        return map("token", token(), "goods_id", goodsId, "attrs", attrs);
    }

    public static Map<String, String> providerGoodKind() {
        // providerGoodKind and providerGoodType build identical maps that hold only the stored
        // token.
        return map("token", token());
    }

    public static Map<String, String> providerGoodType() {
        return map("token", token());
    }

    /**
     * 商品属性，catId 为所选商品分类
     */
    public static Map<String, String> goodProviderGetAttr(String catId) {
        return map("token", token(), "cat_id", catId);
    }

    /**
     * 供货商添加 / 更新商品，goods 为商品的 JSON 对象文本
     */
    public static Map<String, String> goodProvideo(String token, String goods) {
        // Unlike the neighbouring goods methods, this one takes the token as a parameter instead
        // of reading it from UserSp.
        return map("token", token, "goods", goods);
    }
}
