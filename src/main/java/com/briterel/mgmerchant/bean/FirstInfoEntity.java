package com.briterel.mgmerchant.bean;

/**
 * Answer of default/Hello, the first call the app makes: the key for request encryption and a token
 * for a guest.
 */
public class FirstInfoEntity {

    private BodyEntity body;

    public BodyEntity getBody() {
        return body;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public static class BodyEntity {

        private String secret_key;
        private String token;

        public String getSecret_key() {
            return secret_key;
        }

        public void setSecret_key(String secret_key) {
            this.secret_key = secret_key;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
