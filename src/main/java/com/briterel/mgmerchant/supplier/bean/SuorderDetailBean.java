/*
 * Models one order's detail reply as nested beans: an int status, then a body with order number,
 * add time, amount, shipping fee and a goods list. The goods entries reuse
 * SuOrderBean.BodyBean.DatasBean.GoodsInfoBean, so the order list and the detail read goods
 * through the same type.
 */
package com.briterel.mgmerchant.supplier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of orders/view as the supplier reads it: one order's number, time (epoch seconds), sums and
 * goods.
 */
public class SuorderDetailBean implements Serializable {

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

        private String order_sn;
        /**
         * Seconds as text. CommonUtil.getTimeFromSecond turns it into a date string and gives back
         * a null or non-numeric value unchanged.
         */
        private String add_time;
        private String order_amount;
        /**
         * The fee and the amount are separate text values, and nothing here adds one to the other.
         */
        private String shipping_fee;
        private List<SuOrderBean.BodyBean.DatasBean.GoodsInfoBean> goods_info;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public void setShipping_fee(String shipping_fee) {
            this.shipping_fee = shipping_fee;
        }

        public List<SuOrderBean.BodyBean.DatasBean.GoodsInfoBean> getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(List<SuOrderBean.BodyBean.DatasBean.GoodsInfoBean> goods_info) {
            this.goods_info = goods_info;
        }
    }
}
