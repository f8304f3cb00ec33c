/*
 * Holds a status code and a body of pay_status and token strings as plain getter/setter pairs; the
 * nested body class is static and Serializable too, so the whole result serializes together.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;

public class BalanceResultEntity implements Serializable{

    /**
     * status : 200
     * body : {"pay_status":"1","token":"password_tk_EXAMPLE"}
     */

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
     * Both fields are strings, even where the sample shows a number-like value such as pay_status
     * 1.
     */
    public static class BodyEntity implements Serializable {
        /**
         * pay_status : 1
         * token : password_tk_EXAMPLE
         */

        private String pay_status;
        private String token;

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getToken() {
            return token;
        }
    }
}
