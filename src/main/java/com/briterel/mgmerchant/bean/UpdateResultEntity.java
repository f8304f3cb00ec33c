/*
 * Holds a parsed server reply made of an integer status and a body that carries a single token
 * string.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;

public class UpdateResultEntity implements Serializable {

    private int status;
    private BodyEntity body;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public BodyEntity getBody() {
        return body;
    }

    /**
     * Nested, with its own getter and setter, so the token is reached as getBody().getToken();
     * getBody() returns null if no body was set.
     */
    public static class BodyEntity implements Serializable {

        private String token;

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
