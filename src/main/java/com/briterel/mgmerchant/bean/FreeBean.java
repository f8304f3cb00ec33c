/*
 * Holds status and body, whose only field shipping_fee is a list of fee strings that a caller
 * pairs with its suppliers by index, for example fee 0 with the first supplier sent and fee 1 with
 * the second.
 */
package com.briterel.mgmerchant.bean;

import java.util.List;

/**
 * Answer of orders/shippingFee: one fee per supplier, in the order the suppliers were sent.
 */
public class FreeBean {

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

        private List<String> shipping_fee;

        public List<String> getShipping_fee() {
            return shipping_fee;
        }

        public void setShipping_fee(List<String> shipping_fee) {
            this.shipping_fee = shipping_fee;
        }
    }
}
