/*
 * Holds the home coupon pop-up answer as status, body and body.act_info, a flat set of strings:
 * the campaign's name, description, image, link and button label, then the coupon's type, amount
 * and description. Nothing is parsed here, so the amount stays text and a caller that sums or
 * formats it parses it first. A body whose act_info was never set leaves getAct_info() null.
 */
package com.briterel.mgmerchant.bean;

/**
 * Home pop-up of a coupon campaign: act_info describes the campaign and its coupon.
 */
public class HomeBounsBean {

    /**
     * Stays 0 unless set, since int fields default to 0.
     */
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
         * The only field of body; everything the pop-up shows lives one level further down.
         */
        private ActInfoBean act_info;

        public ActInfoBean getAct_info() {
            return act_info;
        }

        public void setAct_info(ActInfoBean act_info) {
            this.act_info = act_info;
        }

        public static class ActInfoBean {

            private String act_name;
            private String act_desc;
            private String act_img;
            private String act_url;
            private String act_button_name;
            /**
             * Kept as text and not mapped here; its values are whatever the answer sends.
             */
            private String type;
            /**
             * Coupon amount as text, e.g. "10" or "10.00"; both parse to the same number but show
             * differently, so display and arithmetic may disagree.
             */
            private String type_money;
            private String bonus_desc;

            public String getAct_name() {
                return act_name;
            }

            public void setAct_name(String act_name) {
                this.act_name = act_name;
            }

            public String getAct_desc() {
                return act_desc;
            }

            public void setAct_desc(String act_desc) {
                this.act_desc = act_desc;
            }

            public String getAct_img() {
                return act_img;
            }

            public void setAct_img(String act_img) {
                this.act_img = act_img;
            }

            public String getAct_url() {
                return act_url;
            }

            public void setAct_url(String act_url) {
                this.act_url = act_url;
            }

            public String getAct_button_name() {
                return act_button_name;
            }

            public void setAct_button_name(String act_button_name) {
                this.act_button_name = act_button_name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getType_money() {
                return type_money;
            }

            public void setType_money(String type_money) {
                this.type_money = type_money;
            }

            public String getBonus_desc() {
                return bonus_desc;
            }

            public void setBonus_desc(String bonus_desc) {
                this.bonus_desc = bonus_desc;
            }
        }
    }
}
