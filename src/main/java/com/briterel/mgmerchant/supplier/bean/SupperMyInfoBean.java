/*
 * Models the supplier centre reply as nested beans: an int status, then a body with head image,
 * phone, two counts and two money values, all as text. Every field starts null and is set only
 * through its setter.
 */
package com.briterel.mgmerchant.supplier.bean;

import java.io.Serializable;

/**
 * Reply of supplier/mineInfo for the supplier centre. Money is decimal text.
 */
public class SupperMyInfoBean implements Serializable {

    private int status;
    private BodyBean body;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        private String headimg;
        private String mobile_phone;
        /**
         * Counts are text, so parse them before comparing, and treat null as a value that was
         * never set.
         */
        private String shipped_num;
        private String goods_num;
        /**
         * To show two decimals, parse to double and pass the result to ArithUtil.getDTwoDecimal:
         * "12.5" gives "12.50".
         */
        private String user_money;
        /**
         * Kept apart from user_money; no field here holds their sum.
         */
        private String frozen_money;

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }

        public String getShipped_num() {
            return shipped_num;
        }

        public void setShipped_num(String shipped_num) {
            this.shipped_num = shipped_num;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getUser_money() {
            return user_money;
        }

        public void setUser_money(String user_money) {
            this.user_money = user_money;
        }

        public String getFrozen_money() {
            return frozen_money;
        }

        public void setFrozen_money(String frozen_money) {
            this.frozen_money = frozen_money;
        }
    }
}
