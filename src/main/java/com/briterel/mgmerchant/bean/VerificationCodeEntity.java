package com.briterel.mgmerchant.bean;

import java.io.Serializable;

/**
 * Reply read for its status and the server message, e.g. a refused log-in, a wrong SMS code or any
 * other request whose status is not 200.
 */
public class VerificationCodeEntity implements Serializable {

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
