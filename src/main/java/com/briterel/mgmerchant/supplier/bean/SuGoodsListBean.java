/*
 * Models one page of the supplier's goods as nested beans: an int status, then a body with a
 * maxpage value and a datas list of DatasBean. Each DatasBean gives one goods's id, name, thumb,
 * price, stock count and status as text. Every reference starts null and is filled only through
 * its setter.
 */
package com.briterel.mgmerchant.supplier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of goods/supplierGoods and supplierGoodsSearch: one page of the supplier's goods.
 */
public class SuGoodsListBean implements Serializable {

    /**
     * This int status is a separate value from the text status inside each goods below.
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
         * Kept as text, so parse it before comparing it with a page number, and handle null when
         * it is never set.
         */
        private String maxpage;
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
         * One goods. status "1" on sale, "2" off sale, "3" under review, "4" rejected.
         */
        public static class DatasBean {

            private String goods_id;
            private String goods_name;
            private String goods_thumb;
            private String shop_price;
            /**
             * The stock count is text, so parse it before treating it as a number.
             */
            private String goods_number;
            /**
             * The status is text, so match it with equals against "1" to "4"; any other value
             * falls outside the listed set.
             */
            private String status;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
            }

            public String getShop_price() {
                return shop_price;
            }

            public void setShop_price(String shop_price) {
                this.shop_price = shop_price;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
