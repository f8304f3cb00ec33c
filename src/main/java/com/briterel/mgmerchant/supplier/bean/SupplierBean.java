/*
 * Models the supplier record reply as nested beans: an int status on the outer class, and a body
 * with a text review status plus name, image, contact, identity and licence fields. The two status
 * fields are separate: the outer one is the reply's int and the inner one is the record's text.
 * Every reference starts null until its setter runs.
 */
package com.briterel.mgmerchant.supplier.bean;

import java.io.Serializable;

/**
 * Reply of supplier/view: the user's supplier record and its review status.
 */
public class SupplierBean implements Serializable {

    /**
     * 0 when never set.
     */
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

        /**
         * Text, not int, so compare it with equals; this class does not list its values.
         */
        private String status;
        private String supplier_name;
        private String headimg;
        /**
         * The phone is text, so any prefix or spacing is kept as sent.
         */
        private String mobile_phone;
        private String address;
        /**
         * Identity and licence numbers are text, so leading zeros and letters are kept exactly.
         */
        private String id_card_no;
        private String str_name;
        private String business_licence_number;
        /**
         * A single text value; nothing here splits it into a list.
         */
        private String business_sphere;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSupplier_name() {
            return supplier_name;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getId_card_no() {
            return id_card_no;
        }

        public void setId_card_no(String id_card_no) {
            this.id_card_no = id_card_no;
        }

        public String getStr_name() {
            return str_name;
        }

        public void setStr_name(String str_name) {
            this.str_name = str_name;
        }

        public String getBusiness_licence_number() {
            return business_licence_number;
        }

        public void setBusiness_licence_number(String business_licence_number) {
            this.business_licence_number = business_licence_number;
        }

        public String getBusiness_sphere() {
            return business_sphere;
        }

        public void setBusiness_sphere(String business_sphere) {
            this.business_sphere = business_sphere;
        }
    }
}
