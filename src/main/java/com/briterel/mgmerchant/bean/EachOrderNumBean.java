/*
 * Holds an int status and a body that carries five per-state order counts plus a token. Callers
 * fill it through setters and read it through getters, with no checks or conversion in between. An
 * unset status reads as 0 and an unset body as null, so check the body before reading any count.
 */
package com.briterel.mgmerchant.bean;

public class EachOrderNumBean {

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

    public static class BodyBean {

        /**
         * Every count is kept as text, not as a number. Showing one needs no conversion, but
         * summing or comparing them means parsing first: Integer.parseInt("3") gives 3, while a
         * null or empty value throws.
         */
        private String pendPayCount;
        private String shippedCount;
        private String inboundCount;
        private String receiptCount;
        private String backCount;
        private String token;

        public String getPendPayCount() {
            return pendPayCount;
        }

        public void setPendPayCount(String pendPayCount) {
            this.pendPayCount = pendPayCount;
        }

        public String getShippedCount() {
            return shippedCount;
        }

        public void setShippedCount(String shippedCount) {
            this.shippedCount = shippedCount;
        }

        public String getInboundCount() {
            return inboundCount;
        }

        public void setInboundCount(String inboundCount) {
            this.inboundCount = inboundCount;
        }

        public String getReceiptCount() {
            return receiptCount;
        }

        public void setReceiptCount(String receiptCount) {
            this.receiptCount = receiptCount;
        }

        public String getBackCount() {
            return backCount;
        }

        public void setBackCount(String backCount) {
            this.backCount = backCount;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
