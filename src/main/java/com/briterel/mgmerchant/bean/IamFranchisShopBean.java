/*
 * Carries the registered franchise store as an int status and a body. The body holds the store's
 * name, address, business licence, ID number and four photo fields. Each setter stores a value
 * unchanged and each getter returns it, so a null body or null field only means nothing was set.
 */
package com.briterel.mgmerchant.bean;

/**
 * The user's franchise store as registered (franchise/view).
 */
public class IamFranchisShopBean {

    /**
     * A primitive int, so it reads 0 rather than null when never set.
     */
    private int status;
    /**
     * Null until set, so check it before reading any of the store's fields.
     */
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

        private String franchise_name;
        private String store_address;
        /**
         * The licence and ID number are kept as plain text exactly as given; no format or length
         * is checked here.
         */
        private String business_license;
        private String id_card;
        /**
         * The four image fields are each a single String. This class neither loads nor validates
         * them, and any of them may be null.
         */
        private String facade_img; // shop front photo
        private String layout_img; // shop inside photo
        private String positive_img; // ID card front
        private String negative_img; // ID card back

        public String getFranchise_name() {
            return franchise_name;
        }

        public void setFranchise_name(String franchise_name) {
            this.franchise_name = franchise_name;
        }

        public String getStore_address() {
            return store_address;
        }

        public void setStore_address(String store_address) {
            this.store_address = store_address;
        }

        public String getBusiness_license() {
            return business_license;
        }

        public void setBusiness_license(String business_license) {
            this.business_license = business_license;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public String getFacade_img() {
            return facade_img;
        }

        public void setFacade_img(String facade_img) {
            this.facade_img = facade_img;
        }

        public String getLayout_img() {
            return layout_img;
        }

        public void setLayout_img(String layout_img) {
            this.layout_img = layout_img;
        }

        public String getPositive_img() {
            return positive_img;
        }

        public void setPositive_img(String positive_img) {
            this.positive_img = positive_img;
        }

        public String getNegative_img() {
            return negative_img;
        }

        public void setNegative_img(String negative_img) {
            this.negative_img = negative_img;
        }
    }
}
