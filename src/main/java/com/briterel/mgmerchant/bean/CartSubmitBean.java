package com.briterel.mgmerchant.bean;

import java.util.List;

/**
 * Client-side holders for the cart screens: cart rows grouped by shop or supplier, and the quantity
 * edits sent to cart/update.
 */
public class CartSubmitBean {

    /**
     * Cart rows of one shop (cart) or one supplier (checkout), with that supplier's coupon,
     * shipping fee and buyer message at checkout.
     */
    public static class CartDemoBean {

        private String shop_id;
        private String shop_name;
        private String supplier_id;
        private String supplier_name;
        private List<CartListBean.BodyBean.DatasBean> goods;
        private String suppMon; // goods total of the group, as text
        private String shipFee;
        private String bindsId; // chosen coupon id
        private String bindsMon; // chosen coupon amount
        private String bindsInfo; // chosen coupon text shown
        private boolean bindCb; // whether the chosen coupon is applied
        private String message; // buyer's message to the supplier

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public String getSupplier_name() {
            return supplier_name;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

        public List<CartListBean.BodyBean.DatasBean> getGoods() {
            return goods;
        }

        public void setGoods(List<CartListBean.BodyBean.DatasBean> goods) {
            this.goods = goods;
        }

        public String getSuppMon() {
            return suppMon;
        }

        public void setSuppMon(String suppMon) {
            this.suppMon = suppMon;
        }

        public String getShipFee() {
            return shipFee;
        }

        public void setShipFee(String shipFee) {
            this.shipFee = shipFee;
        }

        public String getBindsId() {
            return bindsId;
        }

        public void setBindsId(String bindsId) {
            this.bindsId = bindsId;
        }

        public String getBindsMon() {
            return bindsMon;
        }

        public void setBindsMon(String bindsMon) {
            this.bindsMon = bindsMon;
        }

        public String getBindsInfo() {
            return bindsInfo;
        }

        public void setBindsInfo(String bindsInfo) {
            this.bindsInfo = bindsInfo;
        }

        public boolean getBindCb() {
            return bindCb;
        }

        public void setBindCb(boolean bindCb) {
            this.bindCb = bindCb;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * A new quantity for one cart row, sent as JSON.
     */
    public static class EditSubmit {

        private String rec_id;
        private String goods_number;

        public String getRec_id() {
            return rec_id;
        }

        public void setRec_id(String rec_id) {
            this.rec_id = rec_id;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }
    }
}
