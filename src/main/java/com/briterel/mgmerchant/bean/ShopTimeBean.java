/*
 * Holds the new-goods reply as two nested lists. body.datas has one entry per date, and each
 * entry's goods list holds that date's items. Showing every item in order means walking both
 * levels.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of supplier/newGoods: a shop's new goods grouped by the date they came in.
 */
public class ShopTimeBean implements Serializable {

    /**
     * This is a primitive int, left at 0 when the reply has no status.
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

        private List<TimeGood> datas;

        public List<TimeGood> getDatas() {
            return datas;
        }

        public void setDatas(List<TimeGood> datas) {
            this.datas = datas;
        }
    }

    /**
     * The goods that came in on one date.
     */
    public static class TimeGood {

        private String date;
        /**
         * The list may be null or empty for a date, and the getter returns the stored list itself.
         */
        private List<GoodBeanDemo> goods;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<GoodBeanDemo> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodBeanDemo> goods) {
            this.goods = goods;
        }
    }
}
