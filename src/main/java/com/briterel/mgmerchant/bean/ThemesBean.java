/*
 * Holds a page of themed sales: a status, then a body with the page count and a list of DatasBean
 * entries. Each entry carries one theme's ids, banner, HTML description, timing fields and state.
 * Every value below the status is a String, so state codes are compared as text. The time values
 * must be parsed before any arithmetic. Because now_time and countdown are both in seconds, their
 * sum is the server-clock instant at which the countdown reaches zero.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of subject/list and subject/past: one page of themed sales and the page count.
 */
public class ThemesBean implements Serializable {

    /**
     * This is a primitive int, so it is 0 if the reply carries no status.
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
         * The page count is text, for example "5", and must be parsed before it is compared with a
         * page index.
         */
        private String maxpage;
        /**
         * The getter returns the same list the setter stored, so a caller merging pages adds to
         * this very object. It is null when absent.
         */
        private List<DatasBean> datas;

        public String getMaxpage() {
            return maxpage;
        }

        public void setMaxpage(String maxpage) {
            this.maxpage = maxpage;
        }

        public List<DatasBean> getDatas() {
            return datas;
        }

        public void setDatas(List<DatasBean> datas) {
            this.datas = datas;
        }

        /**
         * One theme. status "1" running, "2" coming, "3" over; countdown is seconds left, now_time
         * the server clock in epoch seconds; desc is HTML.
         */
        public static class DatasBean {

            private String act_id;
            private String sub_id;
            private String act_name;
            private String period_id;
            private String banner_img;
            /**
             * This holds HTML markup, so it needs an HTML-aware view or parser to show as
             * formatted text rather than raw tags.
             */
            private String desc;
            private String buy_time;
            /**
             * The codes are Strings, so compare them with equals. A value other than "1", "2" or
             * "3", including null, matches none of the three states.
             */
            private String status;
            /**
             * Worked example: countdown "90" parses to 90 seconds, which is 1 minute 30 seconds.
             * If now_time is "1000", the countdown reaches zero at 1090 on the server clock.
             */
            private String countdown;
            private String notice_time;
            /**
             * This is epoch seconds, not milliseconds, so parse it as a long and multiply by 1000
             * before building a java.util.Date.
             */
            private String now_time;

            public String getAct_id() {
                return act_id;
            }

            public void setAct_id(String act_id) {
                this.act_id = act_id;
            }

            public String getSub_id() {
                return sub_id;
            }

            public void setSub_id(String sub_id) {
                this.sub_id = sub_id;
            }

            public String getAct_name() {
                return act_name;
            }

            public void setAct_name(String act_name) {
                this.act_name = act_name;
            }

            public String getPeriod_id() {
                return period_id;
            }

            public void setPeriod_id(String period_id) {
                this.period_id = period_id;
            }

            public String getBanner_img() {
                return banner_img;
            }

            public void setBanner_img(String banner_img) {
                this.banner_img = banner_img;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getBuy_time() {
                return buy_time;
            }

            public void setBuy_time(String buy_time) {
                this.buy_time = buy_time;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCountdown() {
                return countdown;
            }

            public void setCountdown(String countdown) {
                this.countdown = countdown;
            }

            public String getNotice_time() {
                return notice_time;
            }

            public void setNotice_time(String notice_time) {
                this.notice_time = notice_time;
            }

            public String getNow_time() {
                return now_time;
            }

            public void setNow_time(String now_time) {
                this.now_time = now_time;
            }
        }
    }
}
