/*
 * Carries the user's franchise state as an int status and a body. The body holds the identity
 * check state and the shop check state, each a number kept as a String.
 */
package com.briterel.mgmerchant.bean;

/**
 * Franchise state of the user (franchise/getStatus): the identity check and the shop check, as
 * numbers in text.
 */
public class JstatusBean {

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
         * Both states are Strings, so compare them with equals or parse them first; == would
         * compare references, not the numbers.
         */
        private String identity_status;
        private String shop_status;

        public String getIdentity_status() {
            return identity_status;
        }

        public void setIdentity_status(String identity_status) {
            this.identity_status = identity_status;
        }

        public String getShop_status() {
            return shop_status;
        }

        public void setShop_status(String shop_status) {
            this.shop_status = shop_status;
        }
    }
}
