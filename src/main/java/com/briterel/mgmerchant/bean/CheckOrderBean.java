package com.briterel.mgmerchant.bean;

import java.util.List;

/**
 * Answer of backOrder/checkBackOrder: which goods of the order may still be exchanged.
 */
public class CheckOrderBean {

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

        private List<String> allow_goods; // goods ids that may be exchanged; empty when none

        public List<String> getAllow_goods() {
            return allow_goods;
        }

        public void setAllow_goods(List<String> allow_goods) {
            this.allow_goods = allow_goods;
        }
    }
}
