/*
 * Gathers eleven string fields and a list of goods lines, each set through its setter and read
 * back unchanged. Nothing cross-checks the fields, so goods_amount and order_amount are never
 * recomputed from the goods list. Only the nested GoodsEntity implements Serializable.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.List;

public class ShippingFeeBean {

    /**
     * Every amount here is text, so arithmetic on goods_amount, surplus or order_amount needs
     * parsing first. new BigDecimal("30.00") keeps both decimals, while a null value throws
     * NullPointerException.
     */
    private String message;
    private String supplier_id;
    private String address_id;
    private String postscript;
    private String shipping_id;
    private String payment;
    private String how_oos;
    private String goods_amount;
    private String surplus;
    private String bonus_id;
    private String order_amount;
    /**
     * Stores the list reference passed to setGoods, not a copy, so later changes to that list show
     * through getGoods(). It is null until set.
     */
    private List<GoodsEntity> goods;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setPostscript(String postscript) {
        this.postscript = postscript;
    }

    public void setShipping_id(String shipping_id) {
        this.shipping_id = shipping_id;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setHow_oos(String how_oos) {
        this.how_oos = how_oos;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

    public void setBonus_id(String bonus_id) {
        this.bonus_id = bonus_id;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public void setGoods(List<GoodsEntity> goods) {
        this.goods = goods;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getPostscript() {
        return postscript;
    }

    public String getShipping_id() {
        return shipping_id;
    }

    public String getPayment() {
        return payment;
    }

    public String getHow_oos() {
        return how_oos;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public String getSurplus() {
        return surplus;
    }

    public String getBonus_id() {
        return bonus_id;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public List<GoodsEntity> getGoods() {
        return goods;
    }

    /**
     * One goods line: id, quantity, sn and price as strings, plus a list of attribute strings.
     * goods_number is text, so Integer.parseInt("2") gives 2, and a null or empty value throws.
     */
    public static class GoodsEntity implements Serializable {
        private String goods_id;
        private String goods_number;
        private String goods_sn;
        private String goods_price;
        /**
         * Keeps the caller's list reference as it is and stays null until setAttributes runs.
         * Nothing here checks for duplicate or empty entries.
         */
        private List<String> attributes;

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public void setGoods_sn(String goods_sn) {
            this.goods_sn = goods_sn;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public void setAttributes(List<String> attributes) {
            this.attributes = attributes;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public List<String> getAttributes() {
            return attributes;
        }
    }
}
