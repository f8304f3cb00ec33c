/*
 * Carries the data for creating one order with one supplier: delivery address, shipping and
 * payment choices, amounts and a list of line items. Field names match the keys of the sample in
 * the class doc comment, and the nested GoodsEntity describes one line item with its attribute id
 * list. Both classes are plain setter/getter holders and Serializable.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateOrderEntity implements Serializable {

    /**
     * supplier_id : 1
     * address_id : 238
     * postscript :
     * shipping_id : 0
     * payment : alipay
     * how_oos : 0
     * goods_amount : 3159.2
     * surplus : 700
     * bonus_id : 54
     * order_amount : 2459.66
     * goods : [{"goods_id":"111","goods_number":"1","goods_sn":"MG25142","goods_price":"3542.00","attributes":[1,3,5,7,9]}]
     */

    private int supplier_id;
    private int address_id;
    private String postscript;
    private int shipping_id;
    private String payment;
    private int how_oos;
    /**
     * Amounts are floats, so a value such as 3159.2 is held as the nearest float.
     */
    private float goods_amount;
    /**
     * Stored as float, though its only setter takes an int.
     */
    private float surplus;
    private float bonus_id;
    private float order_amount;
    /**
     * Null until setGoods is called; holds the caller's list itself, since the setter assigns it
     * directly.
     */
    private ArrayList<GoodsEntity> goods;

    public void setSupplier_id(int supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public void setPostscript(String postscript) {
        this.postscript = postscript;
    }

    public void setShipping_id(int shipping_id) {
        this.shipping_id = shipping_id;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setHow_oos(int how_oos) {
        this.how_oos = how_oos;
    }

    public void setGoods_amount(float goods_amount) {
        this.goods_amount = goods_amount;
    }

    /**
     * The int argument is widened to the float field, so getSurplus returns e.g. 700.0 for 700.
     */
    public void setSurplus(int surplus) {
        this.surplus = surplus;
    }

    /**
     * Widens the int id into the float field; getBonus_id returns 54 as 54.0.
     */
    public void setBonus_id(int bonus_id) {
        this.bonus_id = bonus_id;
    }

    public void setOrder_amount(float order_amount) {
        this.order_amount = order_amount;
    }

    public void setGoods(ArrayList<GoodsEntity> goods) {
        this.goods = goods;
    }

    public int getSupplier_id() {
        return supplier_id;
    }

    public int getAddress_id() {
        return address_id;
    }

    public String getPostscript() {
        return postscript;
    }

    public int getShipping_id() {
        return shipping_id;
    }

    public String getPayment() {
        return payment;
    }

    public int getHow_oos() {
        return how_oos;
    }

    public float getGoods_amount() {
        return goods_amount;
    }

    public float getSurplus() {
        return surplus;
    }

    public float getBonus_id() {
        return bonus_id;
    }

    public float getOrder_amount() {
        return order_amount;
    }

    public ArrayList<GoodsEntity> getGoods() {
        return goods;
    }

    /**
     * Line items print through the list's toString, which uses GoodsEntity.toString for each.
     */
    @Override
    public String toString() {
        return "CreateOrderEntity{" +
                "supplier_id=" + supplier_id +
                ", address_id=" + address_id +
                ", postscript='" + postscript + '\'' +
                ", shipping_id=" + shipping_id +
                ", payment='" + payment + '\'' +
                ", how_oos=" + how_oos +
                ", goods_amount=" + goods_amount +
                ", surplus=" + surplus +
                ", bonus_id=" + bonus_id +
                ", order_amount=" + order_amount +
                ", goods=" + goods +
                '}';
    }

    /**
     * One order line item: goods id, quantity, product number, a float price and the selected
     * attribute ids.
     */
    public static class GoodsEntity implements Serializable {
        /**
         * goods_id : 111
         * goods_number : 1
         * goods_sn : MG25142
         * goods_price : 3542.00
         * attributes : [1,3,5,7,9]
         */

        private int goods_id;
        private int goods_number;
        private String goods_sn;
        private float goods_price;
        /**
         * Attribute ids, e.g. [1,3,5,7,9] in the sample; the setter stores the given list itself.
         */
        private ArrayList<Integer> attributes;

        @Override
        public String toString() {
            return "GoodsEntity{" +
                    "goods_id=" + goods_id +
                    ", goods_number=" + goods_number +
                    ", goods_sn='" + goods_sn + '\'' +
                    ", goods_price=" + goods_price +
                    ", attributes=" + attributes +
                    '}';
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_number(int goods_number) {
            this.goods_number = goods_number;
        }

        public void setGoods_sn(String goods_sn) {
            this.goods_sn = goods_sn;
        }

        public void setGoods_price(float goods_price) {
            this.goods_price = goods_price;
        }

        public void setAttributes(ArrayList<Integer> attributes) {
            this.attributes = attributes;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public int getGoods_number() {
            return goods_number;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public float getGoods_price() {
            return goods_price;
        }

        public ArrayList<Integer> getAttributes() {
            return attributes;
        }
    }
}
