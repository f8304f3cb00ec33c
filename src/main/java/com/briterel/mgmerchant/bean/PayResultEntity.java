/*
 * Holds an int status and a body with an outparams string and a token, and every accessor stores
 * or returns its field unchanged. outparams is kept as one opaque string with no parsing here, so
 * any structure inside it is left to the caller to read.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;

public class PayResultEntity implements Serializable {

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

    public static class BodyEntity {

        private String outparams;
        private String token;

        public void setOutparams(String outparams) {
            this.outparams = outparams;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getOutparams() {
            return outparams;
        }

        public String getToken() {
            return token;
        }
    }
}
