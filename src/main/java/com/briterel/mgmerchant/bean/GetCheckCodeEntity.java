/*
 * Holds an int status and a body with a token and a mobile_phone string, and both levels are
 * Serializable so the whole object can go through Java serialization. Each accessor only stores or
 * returns its field. Status reads 0 until set.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;

public class GetCheckCodeEntity implements Serializable {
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
        private String mobile_phone;

        public void setToken(String token) {
            this.token = token;
        }

        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }

        public String getToken() {
            return token;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }
    }
}
