/*
 * Holds the WeChat log-in reply as a chain of three objects: the outer bean, a body with the
 * log-in state and token, and the user's profile. Every class in the chain implements
 * Serializable, so the whole chain can be written out as one object graph. A new field of a
 * non-Serializable type anywhere in it would make that write fail with NotSerializableException.
 * Unlike the other replies in this package it has no status field, so the body is its only
 * content.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;

/**
 * Reply of user/wxlogin for a known WeChat user. It travels to HomeActivity as the "loginBean"
 * extra, so it and its parts are Serializable.
 */
public class WXLoginBean implements Serializable {

    /**
     * The body is null when the reply carries none, so check it before reading type or token.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        /**
         * "1" the phone number must still be bound, "2" logged in.
         */
        private String type;
        /**
         * The token is only held as text here; this bean does nothing to store it elsewhere or
         * expire it.
         */
        private String token;
        /**
         * The profile is null when absent. Every field inside it is text, and no parsing is done
         * here.
         */
        private UserDataBean user_data;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public UserDataBean getUser_data() {
            return user_data;
        }

        public void setUser_data(UserDataBean user_data) {
            this.user_data = user_data;
        }

        /**
         * The logged-in user's profile, saved field by field into the preferences.
         */
        public static class UserDataBean implements Serializable {

            /**
             * All ids, user_id and supplier_id included, are Strings, so numeric ids must be
             * parsed before arithmetic or numeric comparison.
             */
            private String user_id;
            private String user_name;
            private String mobile_phone;
            private String email;
            private String is_surplus_open;
            private String surplus_password;
            /**
             * The birthday is kept exactly as given; no date parsing or format check happens in
             * this class.
             */
            private String birthday;
            private String qq;
            private String supplier_id;
            private String wx_union_id;
            /**
             * The role is text, so compare it with equals. This class defines no fixed set of
             * values for it.
             */
            private String role;

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public void setMobile_phone(String mobile_phone) {
                this.mobile_phone = mobile_phone;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getIs_surplus_open() {
                return is_surplus_open;
            }

            public void setIs_surplus_open(String is_surplus_open) {
                this.is_surplus_open = is_surplus_open;
            }

            public String getSurplus_password() {
                return surplus_password;
            }

            public void setSurplus_password(String surplus_password) {
                this.surplus_password = surplus_password;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getQq() {
                return qq;
            }

            public void setQq(String qq) {
                this.qq = qq;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public String getWx_union_id() {
                return wx_union_id;
            }

            public void setWx_union_id(String wx_union_id) {
                this.wx_union_id = wx_union_id;
            }

            public String getRole() {
                return role;
            }

            public void setRole(String role) {
                this.role = role;
            }
        }
    }
}
