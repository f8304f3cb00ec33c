/*
 * Keeps the signed-in user's session and profile values as strings in one private
 * SharedPreferences file, through static get and set pairs. Every accessor goes through getMGSP,
 * which opens the file from AFApplication.mContext, so that field must be set before any call.
 * Getters return an empty string for a key never saved, except getIsLogin, which returns "-1".
 * Setters use apply, so later reads see the value at once while the disk write happens in the
 * background.
 */
package com.briterel.mgmerchant.parse;

import android.content.Context;
import android.content.SharedPreferences;

import com.briterel.mgmerchant.application.AFApplication;

public class UserSp {
    /**
     * 从sp文件缓存中获得用户id
     *
     * @return
     */
    public static String getUserId() {
        return getMGSP().getString("userid", "");
    }

    /**
     * 将用户id保存到缓存文件中
     *
     * @param userId
     */
    public static void setUserid(String userId) {
        // apply returns at once with no result, so a failed disk write is not reported to the
        // caller.
        getMGSP().edit().putString("userid", userId).apply();
    }

    /**
     * 从sp缓存文件中获取用户角色
     *
     * @return
     */
    public static String getRole() {
        return getMGSP().getString("role", "");
    }

    /**
     * 将用户角色存到缓存中
     *
     * @param role
     */
    public static void setRole(String role) {
        getMGSP().edit().putString("role", role).apply();
    }


    /**
     * 将包裹码保存到缓存中
     *
     * @param number
     */
    public static void setPackNumber(String number) {
        // No getter in this class reads key getPatchCodeKey back.
        getMGSP().edit().putString("getPatchCodeKey", number).apply();
    }

    /**
     * 从缓存获取登录token
     *
     * @return
     */
    public static String getToken() {
        return getMGSP().getString("login_success_token", "");
    }

    /**
     * 保存登录token
     *
     * @param token
     */
    public static void setToken(String token) {
        getMGSP().edit().putString("login_success_token", token).apply();
    }

    /**
     * 从缓存获取微信唯一 id
     *
     * @return
     */
    public static String getWeiXin() {
        return getMGSP().getString("WX_UNION_ID", "");
    }

    /**
     * 保存微信唯一id
     *
     * @param unionId
     */
    public static void setWeiXin(String unionId) {
        getMGSP().edit().putString("WX_UNION_ID", unionId).apply();
    }

    /**
     * 从缓存获取绑定微信信息
     *
     * @return
     */
    public static String getBindWeiXin() {
        return getMGSP().getString("has_tip_bind_wx", "");
    }

    /**
     * 保存绑定微信信息
     *
     * @param tipShown
     */
    public static void setBindWeiXin(String tipShown) {
        getMGSP().edit().putString("has_tip_bind_wx", tipShown).apply();
    }

    /**
     * 从缓存获取用户名
     *
     * @return
     */
    public static String getUserName() {
        return getMGSP().getString("user_namephone_number", "");
    }

    /**
     * 保存用户名
     *
     * @param userName
     */
    public static void setUsername(String userName) {
        getMGSP().edit().putString("user_namephone_number", userName).apply();
    }

    /**
     * 获取头像
     *
     * @return
     */
    public static String getUserHeading() {
        return getMGSP().getString("headerimgphone_number", "");
    }

    /**
     * 保存头像
     *
     * @param headUrl
     */
    public static void setUserHeading(String headUrl) {
        getMGSP().edit().putString("headerimgphone_number", headUrl).apply();
    }

    /**
     * 获取是否登录过
     *
     * @return
     */
    public static String getIsLogin() {
        // "-1" comes back only before setIsLogin has ever stored a value, which keeps it apart
        // from an empty string that was saved.
        return getMGSP().getString("is_login", "-1");
    }

    /**
     * 保存是否登录过
     *
     * @param isLogin
     */
    public static void setIsLogin(String isLogin) {
        getMGSP().edit().putString("is_login", isLogin).apply();
    }

    /**
     * 获取等级名称
     *
     * @return
     */
    public static String getRankName() {
        return getMGSP().getString("rankname", "");
    }

    /**
     * 保存等级
     *
     * @param rankName
     */
    public static void setRankname(String rankName) {
        getMGSP().edit().putString("rankname", rankName).apply();
    }

    /**
     * 获取等级到期时间
     *
     * @return
     */
    public static String getRankExpiration() {
        return getMGSP().getString("rankexpiration", "");
    }

    /**
     * 保存等级到期时间
     *
     * @param token
     */
    public static void setRankExpiraton(String token) {
        getMGSP().edit().putString("rankexpiration", token).apply();
    }

    /**
     * 获取用户加密解密key
     *
     * @return
     */
    public static String getEncryPtion() {
        return getMGSP().getString("encryption_key", "");
    }

    /**
     * 获取供应商id
     *
     * @return
     */
    public static String getSupperId() {
        // No setter in this class writes key sav_supplier_id, so here it reads whatever another
        // writer stored, or "".
        return getMGSP().getString("sav_supplier_id", "");
    }

    /**
     * 保存用户加密解密key
     *
     * @param key
     */
    public static void setEncryPtion(String key) {
        getMGSP().edit().putString("encryption_key", key).apply();
    }

    /**
     * 获取用户头像
     *
     * @return
     */
    public static String getHeadPic() {
        // Uses the same key as getUserHeading, so the two getters always return the same value.
        return getMGSP().getString("headerimgphone_number", "");
    }

    /**
     * 保存用户头像
     *
     * @param headPic
     */
    public static void setHeadPic(String headPic) {
        // Writes the same entry as setUserHeading; whichever of the two runs last decides what
        // both getters return.
        getMGSP().edit().putString("headerimgphone_number", headPic).apply();
    }

    /**
     * 获取hello token
     */
    public static String getHelloToken(){

        return getMGSP().getString("hello_token","");

    }
    /**
     * 保存hello token
     */
    public static void setHelloToken(String token){

        getMGSP().edit().putString("hello_token",token).apply();

    }

    /**
     * 存储密码
     */
    public static void setPsd(String password){

        getMGSP().edit().putString("password",password).apply();

    }
    /**
     * 读取密码
     */
    public static String getPsd(){

       return getMGSP().getString("password","");

    }
    /**
     * 存储电话号码
     */
    public static void setPhone(String phone){

        getMGSP().edit().putString("phone_number",phone).apply();

    }
    /**
     * 读取电话号码
     */
    public static String getPhone(){

        return getMGSP().getString("phone_number","");

    }


    /**
     * 获取SharedPreferences
     *
     * @return 缓存文件MGSP
     */
    private static SharedPreferences getMGSP() {
        // Looked up by name on each call; Android keeps one instance per file name within the
        // process, so every accessor works on the same object, and MODE_PRIVATE keeps the file to
        // this app.
        return AFApplication.mContext.getSharedPreferences("userbitmap", Context.MODE_PRIVATE);

    }
}
