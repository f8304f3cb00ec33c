/*
 * Holds an int status and a Serializable body whose only field is a token. The accessors just
 * store and return, with status reading 0 and body null until set.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;

public class LogOutEntity implements Serializable {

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
