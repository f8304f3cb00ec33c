/*
 * Models one supplier goods reply as nested beans: an int status, then a body with name, category
 * name, price, video source and video duration as text, plus a stock_attrs list of SuGoodEditBean.
 * Every field starts null, or 0 for the int, and is filled only through its setter, so a part the
 * reply lacks stays null.
 */
package com.briterel.mgmerchant.supplier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of supplierGoodsView: one of the supplier's goods with its video and the stock of each
 * attribute combination.
 */
public class SuGoodsDetailBean implements Serializable {

    /**
     * The outer status is an int and is 0 when never set.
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

        private String goods_name;
        private String cat_name;
        /**
         * Price is kept as text, so it is shown as received and must be parsed before any
         * arithmetic.
         */
        private String shop_price;
        private String video_src;
        private String video_duration;
        /**
         * Stays null until setStock_attrs runs, so callers handle a null list apart from an empty
         * one.
         */
        private List<SuGoodEditBean> stock_attrs;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public String getShop_price() {
            return shop_price;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        public String getVideo_src() {
            return video_src;
        }

        public void setVideo_src(String video_src) {
            this.video_src = video_src;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public void setVideo_duration(String video_duration) {
            this.video_duration = video_duration;
        }

        public List<SuGoodEditBean> getStock_attrs() {
            return stock_attrs;
        }

        public void setStock_attrs(List<SuGoodEditBean> stock_attrs) {
            this.stock_attrs = stock_attrs;
        }
    }
}
