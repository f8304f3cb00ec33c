/*
 * Holds an int status and a body with an order_id string and a token, and the accessors only store
 * and return. Status reads 0 and body null until set. order_id is text, so compare it with equals
 * rather than ==.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;

public class OrderResultEntity implements Serializable {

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

        private String order_id;
        private String token;

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getToken() {
            return token;
        }
    }
}
