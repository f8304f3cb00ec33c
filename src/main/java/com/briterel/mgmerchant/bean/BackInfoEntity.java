package com.briterel.mgmerchant.bean;

import java.util.List;

/**
 * Exchange request built on the client and sent as JSON to backOrder/replacement: the order, the
 * goods to exchange and the parcel sent back.
 */
public class BackInfoEntity {

    private int order_id;
    private String order_sn;
    private int shipping_id;
    private String shipping_name;
    private String invoice_no; // tracking number of the returned parcel
    private List<BackGoodsBean> back_goods;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getShipping_id() {
        return shipping_id;
    }

    public void setShipping_id(int shipping_id) {
        this.shipping_id = shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public List<BackGoodsBean> getBack_goods() {
        return back_goods;
    }

    public void setBack_goods(List<BackGoodsBean> back_goods) {
        this.back_goods = back_goods;
    }

    /**
     * A goods line to exchange: its quantity and the ids of its chosen attributes.
     */
    public static class BackGoodsBean {

        private int goods_id;
        private int goods_number;
        private List<Integer> goods_attr;

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public int getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(int goods_number) {
            this.goods_number = goods_number;
        }

        public List<Integer> getGoods_attr() {
            return goods_attr;
        }

        public void setGoods_attr(List<Integer> goods_attr) {
            this.goods_attr = goods_attr;
        }
    }
}
