/*
 * Holds an int status and a body describing one account in 33 fields: 32 strings and one nested
 * address object. All levels are Serializable, so the whole tree can go through Java
 * serialization. Every accessor only stores or returns its field with no validation, trimming or
 * conversion, so the text set is exactly the text read. Counts, amounts, dates, flags and ids all
 * stay as strings, and the address object stays null until setAddress is called.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {

    /**
     * Status is a primitive, so a value that is never set reads as 0 and cannot be told apart from
     * an explicit 0.
     */
    private int status;
    /**
     * Body stays null until set, so check it before calling any BodyEntity getter.
     */
    private BodyEntity body;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public BodyEntity getBody() {
        return body;
    }

    /**
     * Adding a field here means adding the private field plus its own setter and getter by hand.
     * Nothing else in the class needs to change.
     */
    public static class BodyEntity implements Serializable {

        /**
         * user_id and supplier_id are text ids, so compare them with equals, not ==, and treat
         * null as not set.
         */
        private String user_id;
        private String email;
        private String user_name;
        /**
         * is_surplus_open and is_special are strings rather than booleans, so a check compares
         * text with the literal on the left. For example, "1".equals(getIs_special()) returns
         * false instead of throwing when the field is null.
         */
        private String is_surplus_open;
        private String surplus_password;
        /**
         * birthday and reg_time are plain strings with no format enforced here, so any date
         * arithmetic needs the caller to parse them first.
         */
        private String birthday;
        /**
         * user_money and frozen_money are kept as text, so arithmetic needs parsing first. new
         * BigDecimal("12.50") keeps both decimals, while a null field throws NullPointerException
         * and an empty one throws NumberFormatException.
         */
        private String user_money;
        private String frozen_money;
        /**
         * pay_points, rank_points and visit_count are text as well. Integer.parseInt("120") gives
         * 120, and the same null and empty cases throw.
         */
        private String pay_points;
        private String rank_points;
        private String reg_time;
        private String visit_count;
        /**
         * user_rank and rank_name are independent fields, and nothing here keeps them consistent
         * with each other.
         */
        private String user_rank;
        private String is_special;
        private String alias;
        private String msn;
        private String qq;
        private String office_phone;
        private String home_phone;
        /**
         * This mobile_phone is separate from the mobile field inside AddressEntity; setting one
         * does not change the other.
         */
        private String mobile_phone;
        private String credit_line;
        private String country;
        private String province;
        private String city;
        private String district;
        private String headimg;
        /**
         * This address is the only non-string field. It stays null until setAddress is called, so
         * test getAddress() != null before using its getters.
         */
        private AddressEntity address;
        private String role;
        /**
         * The token is stored and returned unchanged; nothing here checks it for null or empty.
         */
        private String token;
        private String supplier_id;
        private String rank_name;
        /**
         * Kept as text with no parsing, so comparing two expirations requires the caller to parse
         * them first.
         */
        private String rank_expiration;//权限到期时间
        private String wx_union_id;

        public String getRank_name() {
            return rank_name;
        }

        public void setRank_name(String rank_name) {
            this.rank_name = rank_name;
        }

        public String getRank_expiration() {
            return rank_expiration;
        }

        public void setRank_expiration(String rank_expiration) {
            this.rank_expiration = rank_expiration;
        }

        public String getWx_union_id() {
            return wx_union_id;
        }

        public void setWx_union_id(String wx_union_id) {
            this.wx_union_id = wx_union_id;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        /**
         * From here to setToken, each setter assigns its argument directly, including null.
         * Passing null therefore clears a value rather than being ignored.
         */
        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setIs_surplus_open(String is_surplus_open) {
            this.is_surplus_open = is_surplus_open;
        }

        public void setSurplus_password(String surplus_password) {
            this.surplus_password = surplus_password;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setUser_money(String user_money) {
            this.user_money = user_money;
        }

        public void setFrozen_money(String frozen_money) {
            this.frozen_money = frozen_money;
        }

        public void setPay_points(String pay_points) {
            this.pay_points = pay_points;
        }

        public void setRank_points(String rank_points) {
            this.rank_points = rank_points;
        }

        public void setReg_time(String reg_time) {
            this.reg_time = reg_time;
        }

        public void setVisit_count(String visit_count) {
            this.visit_count = visit_count;
        }

        public void setUser_rank(String user_rank) {
            this.user_rank = user_rank;
        }

        public void setIs_special(String is_special) {
            this.is_special = is_special;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setMsn(String msn) {
            this.msn = msn;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setOffice_phone(String office_phone) {
            this.office_phone = office_phone;
        }

        public void setHome_phone(String home_phone) {
            this.home_phone = home_phone;
        }

        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }

        public void setCredit_line(String credit_line) {
            this.credit_line = credit_line;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        /**
         * Stores the reference passed in, not a copy, so later changes to that AddressEntity show
         * through getAddress().
         */
        public void setAddress(AddressEntity address) {
            this.address = address;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Each getter returns its field as stored, or null when it was never set.
         */
        public String getUser_id() {
            return user_id;
        }

        public String getEmail() {
            return email;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getIs_surplus_open() {
            return is_surplus_open;
        }

        public String getSurplus_password() {
            return surplus_password;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getUser_money() {
            return user_money;
        }

        public String getFrozen_money() {
            return frozen_money;
        }

        public String getPay_points() {
            return pay_points;
        }

        public String getRank_points() {
            return rank_points;
        }

        public String getReg_time() {
            return reg_time;
        }

        public String getVisit_count() {
            return visit_count;
        }

        public String getUser_rank() {
            return user_rank;
        }

        public String getIs_special() {
            return is_special;
        }

        public String getAlias() {
            return alias;
        }

        public String getMsn() {
            return msn;
        }

        public String getQq() {
            return qq;
        }

        public String getOffice_phone() {
            return office_phone;
        }

        public String getHome_phone() {
            return home_phone;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public String getCredit_line() {
            return credit_line;
        }

        public String getCountry() {
            return country;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getHeadimg() {
            return headimg;
        }

        public AddressEntity getAddress() {
            return address;
        }

        public String getRole() {
            return role;
        }

        public String getToken() {
            return token;
        }

        /**
         * Nested address holder with 13 string fields. It is Serializable, which the enclosing
         * body needs for its own serialization to succeed once an address is set.
         */
        public static class AddressEntity implements Serializable {

            private String consignee;
            private String email;
            private String country;
            private String province;
            private String city;
            private String district;
            private String xiangcun;
            /**
             * This address is a string inside AddressEntity, unlike the address field of
             * BodyEntity, which holds this whole object.
             */
            private String address;
            private String zipcode;
            /**
             * tel and mobile are two separate strings, with no check that either is set or that
             * they differ.
             */
            private String tel;
            private String mobile;
            private String sign_building;
            private String best_time;

            /**
             * The setters store their argument as given, null included, and the getters below
             * return it unchanged.
             */
            public void setConsignee(String consignee) {
                this.consignee = consignee;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public void setXiangcun(String xiangcun) {
                this.xiangcun = xiangcun;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setZipcode(String zipcode) {
                this.zipcode = zipcode;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setSign_building(String sign_building) {
                this.sign_building = sign_building;
            }

            public void setBest_time(String best_time) {
                this.best_time = best_time;
            }

            public String getConsignee() {
                return consignee;
            }

            public String getEmail() {
                return email;
            }

            public String getCountry() {
                return country;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }

            public String getXiangcun() {
                return xiangcun;
            }

            public String getAddress() {
                return address;
            }

            public String getZipcode() {
                return zipcode;
            }

            public String getTel() {
                return tel;
            }

            public String getMobile() {
                return mobile;
            }

            public String getSign_building() {
                return sign_building;
            }

            public String getBest_time() {
                return best_time;
            }
        }
    }
}
