/*
 * Holds one page of the buyer's orders as a status and a body. The body's maxpage is the page
 * count as text, and datas holds this page's orders. Each order carries its id, serial number,
 * three separate state codes, the amount, a display status and its goods. The goods are
 * BackGoodsBean items, the same type the order detail reply uses. Every getter returns what was
 * set, and nothing is derived here.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of orders/list: one page of the buyer's orders and the page count.
 */
public class OrderBean implements Serializable {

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
         * The page count is text; parse it before comparing it with a page number, and expect null
         * if it was never set.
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
         * One order with its goods. The three state codes are text; status is not sent but set by
         * the list to the label shown, and passed on to the detail screen.
         */
        public static class DatasBean {

            private String order_id;
            private String order_sn;
            /**
             * pay_status, shipping_status and order_status are three independent text codes.
             * Nothing in this class combines them into one state.
             */
            private String pay_status;
            private String shipping_status;
            private String order_status;
            /**
             * The amount stays as text, so this class does no rounding; any conversion to a number
             * happens in the caller.
             */
            private String order_amount;
            /**
             * setStatus is the only way this field gets a value.
             */
            private String status;
            /**
             * Null until set. One order may hold several goods, and the list returned is the
             * stored one, not a copy.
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

            public String getPay_status() {
                return pay_status;
            }

            public void setPay_status(String pay_status) {
                this.pay_status = pay_status;
            }

            public String getShipping_status() {
                return shipping_status;
            }

            public void setShipping_status(String shipping_status) {
                this.shipping_status = shipping_status;
            }

            public String getOrder_status() {
                return order_status;
            }

            public void setOrder_status(String order_status) {
                this.order_status = order_status;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public void setOrder_amount(String order_amount) {
                this.order_amount = order_amount;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public List<BackGoodsBean> getGoods_info() {
                return goods_info;
            }

            public void setGoods_info(List<BackGoodsBean> goods_info) {
                this.goods_info = goods_info;
            }
        }
    }
}
