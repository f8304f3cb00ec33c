package com.briterel.mgmerchant.bean;

import java.io.Serializable;

/**
 * Failure reply shared by many requests, read only for the message in its body. Callers parse it a
 * second time from a reply whose status is not 200.
 */
public class OrderFailEntity implements Serializable {

    private BodyEntity body;

    public BodyEntity getBody() {
        return body;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    /**
     * Error body: only the message text the server gives for a refused request.
     */
    public static class BodyEntity {

        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
