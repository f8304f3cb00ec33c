/*
 * Holds one order's detail as a status and a body. The body holds the order's ids, the consignee's
 * name, phone and address, the order amount, the shipping fee, the add time and the goods as
 * BackGoodsBean items. Every field is a String or a list, stored and returned exactly as set.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of orders/view: one order with its consignee, sums and goods. add_time is in epoch seconds;
 * money is text.
 */
public class OrderDetailBean implements Serializable {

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

        private String order_id;
        private String order_sn;
        /**
         * The consignee's name, phone and address are kept as three separate texts, exactly as
         * sent.
         */
        private String consignee;
        private String mobile;
        private String address;
        /**
         * The order amount and shipping fee are separate texts. This class never adds them, so any
         * total is worked out by the caller after parsing both.
         */
        private String order_amount;
        private String shipping_fee;
        /**
         * Epoch seconds as text. Multiply by 1000 for Java millisecond time; for example, "60" is
         * 60000 ms.
         */
        private String add_time;
        /**
         * Uses the same goods type as the order list, so an order's goods have the same shape in
         * the list and in the detail view.
         */
        private List<BackGoodsBean> goods_info;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public List<BackGoodsBean> getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(List<BackGoodsBean> goods_info) {
            this.goods_info = goods_info;
        }
    }
}
