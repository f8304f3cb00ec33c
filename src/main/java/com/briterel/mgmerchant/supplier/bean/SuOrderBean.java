/*
 * Models one page of the supplier's orders as nested beans: an int status, then a body with
 * maxpage and a datas list of DatasBean orders. Each order holds ids, status codes, an amount and
 * a goods_info list of GoodsInfoBean. SuorderDetailBean reuses GoodsInfoBean for its goods, so a
 * change to it reshapes both replies. Every value except the outer status is text and starts null
 * until set.
 */
package com.briterel.mgmerchant.supplier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of orders/supplierOrders: one page of orders for the supplier's goods.
 */
public class SuOrderBean implements Serializable {

    /**
     * An int here, unlike the text status fields inside each order.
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
         * Text, as in SuGoodsListBean; parse it before any numeric use and expect null when it is
         * never set.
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
         * One order; pay_status, shipping_status and order_status are code text.
         */
        public static class DatasBean {

            private String order_id;
            private String order_sn;
            private String pay_status;
            private String shipping_status;
            private String order_status;
            /**
             * The amount is text; ArithUtil.getDTwoDecimal takes a double, so parse this string
             * before formatting it.
             */
            private String order_amount;
            /**
             * Stays null until setGoods_info runs, so iterate only after a null check.
             */
            private List<GoodsInfoBean> goods_info;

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

            public List<GoodsInfoBean> getGoods_info() {
                return goods_info;
            }

            public void setGoods_info(List<GoodsInfoBean> goods_info) {
                this.goods_info = goods_info;
            }

            /**
             * One ordered goods; goods_number and goods_price are numeric text.
             */
            public static class GoodsInfoBean {

                /**
                 * Also the goods type of SuorderDetailBean.BodyBean.goods_info, so these fields
                 * describe goods in both the order list and the order detail.
                 */
                private String goods_name;
                private String goods_thumb;
                /**
                 * Price and count stay text. A line total is the parsed price times the parsed
                 * number: "12.50" and "3" give 37.5, which getDTwoDecimal turns into "37.50".
                 */
                private String goods_price;
                private String goods_number;
                /**
                 * Stays null until setGoods_attr runs, so callers handle both a null list and an
                 * empty one.
                 */
                private List<AttriButeEntity> goods_attr;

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

                public String getGoods_price() {
                    return goods_price;
                }

                public void setGoods_price(String goods_price) {
                    this.goods_price = goods_price;
                }

                public String getGoods_number() {
                    return goods_number;
                }

                public void setGoods_number(String goods_number) {
                    this.goods_number = goods_number;
                }

                public List<AttriButeEntity> getGoods_attr() {
                    return goods_attr;
                }

                public void setGoods_attr(List<AttriButeEntity> goods_attr) {
                    this.goods_attr = goods_attr;
                }
            }
        }
    }
}
