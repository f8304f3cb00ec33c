package com.briterel.mgmerchant.bean;

import java.io.Serializable;

/**
 * Reply of orders/verifyOrder when the order cannot be placed; status 400 carries the reason (e.g.
 * stock or minimum quantity) in body.message.
 */
public class VerifyOrderFailEntity implements Serializable {

    private int status;
    private BodyEntity body;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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
