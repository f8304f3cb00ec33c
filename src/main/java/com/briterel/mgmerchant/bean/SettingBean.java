/*
 * Holds an int status and a body of four strings, two of them named as URLs. The accessors store
 * and return values unchanged.
 */
package com.briterel.mgmerchant.bean;

public class SettingBean {

    private int status;
    private BodyBean body;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * No format check is made on any field, so declare_url and service_url are whatever text was
     * set, possibly null or empty. A caller that opens one must check it first.
     */
    public static class BodyBean {

        private String down_code;
        private String declare_url;
        private String service_url;
        private String token;

        public String getDown_code() {
            return down_code;
        }

        public void setDown_code(String down_code) {
            this.down_code = down_code;
        }

        public String getDeclare_url() {
            return declare_url;
        }

        public void setDeclare_url(String declare_url) {
            this.declare_url = declare_url;
        }

        public String getService_url() {
            return service_url;
        }

        public void setService_url(String service_url) {
            this.service_url = service_url;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
