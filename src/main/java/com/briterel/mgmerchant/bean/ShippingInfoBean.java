/*
 * Carries the carrier choices for sending goods back as an int status and a body. The body holds a
 * list of carriers, each with an id and a name kept as text. Getters return the stored values, and
 * the list returned is the stored one, not a copy.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of common/shippingInfo: the carriers a buyer can pick when sending goods back.
 */
public class ShippingInfoBean implements Serializable {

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
         * Null until set; an empty list means there are no carriers to offer.
         */
        private List<ShippingsBean> shippings;

        public List<ShippingsBean> getShippings() {
            return shippings;
        }

        public void setShippings(List<ShippingsBean> shippings) {
            this.shippings = shippings;
        }

        /**
         * One carrier. shipping_id is numeric text, parsed with Integer.parseInt by the caller.
         */
        public static class ShippingsBean {

            /**
             * Integer.parseInt throws NumberFormatException on null or non-numeric text, so the id
             * must be set and numeric before the caller parses it. For example, "3" gives 3.
             */
            private String shipping_id;
            private String shipping_name;

            public String getShipping_id() {
                return shipping_id;
            }

            public void setShipping_id(String shipping_id) {
                this.shipping_id = shipping_id;
            }

            public String getShipping_name() {
                return shipping_name;
            }

            public void setShipping_name(String shipping_name) {
                this.shipping_name = shipping_name;
            }
        }
    }
}
