/*
 * Carries the return warehouse contact as an int status and a body. The body holds the consignee,
 * mobile and address as texts, returned exactly as set.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;

/**
 * Reply of common/replaceInfo: the warehouse contact that returned goods are sent to.
 */
public class ReplaceInfoBean implements Serializable {

    /**
     * Reads 0 when never set, because it is a primitive int.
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
         * The three contact fields are separate texts with no format check, and any of them may be
         * null.
         */
        private String consignee;
        private String mobile;
        private String address;

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
