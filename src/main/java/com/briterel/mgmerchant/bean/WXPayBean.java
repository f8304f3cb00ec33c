/*
 * Carries the server's WeChat payment reply, which fastjson fills and WXPay.pay reads. The status
 * and a body of seven strings copied field for field into the SDK's PayReq. Serializable lets the
 * whole reply travel in an Intent or Bundle.
 */
package com.briterel.mgmerchant.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Reply of payment/pay and userAccount/deposit for WeChat: status plus the parameters of a WeChat
 * app payment request, handed as a whole to WXPay.
 */
public class WXPayBean implements Serializable {

    private int status;
    /**
     * Nested object holding the request parameters; WXPay.pay reads it without a null check, so a
     * reply without a body fails there.
     */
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
     * Every value is passed through to WeChat untouched. The sign is checked by WeChat against the
     * other fields, so none may be trimmed, reformatted or converted on the way. timestamp stays a
     * String because PayReq.timeStamp is one.
     */
    public static class BodyBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * JSON name "package", a Java keyword, hence the field name.
         */
        @JSONField(name = "package")
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
