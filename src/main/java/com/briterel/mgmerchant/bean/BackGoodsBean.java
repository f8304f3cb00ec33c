package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One goods line of an order (goods_info) or of an exchange order (back_goods). Serializable, with
 * its attributes, because the list travels to the exchange screens as the "goods" extra.
 */
public class BackGoodsBean implements Serializable {

    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    private String goods_price;
    private String goods_number; // quantity ordered, as text
    private List<GoodsAttrBean> goods_attr;
    /**
     * Quantity chosen for exchange; set on the client, not sent by the server.
     */
    private String inputNumber;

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

    public List<GoodsAttrBean> getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(List<GoodsAttrBean> goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getInputNumber() {
        return inputNumber;
    }

    public void setInputNumber(String inputNumber) {
        this.inputNumber = inputNumber;
    }

    /**
     * One chosen attribute of the goods, e.g. 颜色 : 白色.
     */
    public static class GoodsAttrBean implements Serializable {

        private String goods_attr_id;
        private String attr_name;
        private String attr_value;

        public String getGoods_attr_id() {
            return goods_attr_id;
        }

        public void setGoods_attr_id(String goods_attr_id) {
            this.goods_attr_id = goods_attr_id;
        }

        public String getAttr_name() {
            return attr_name;
        }

        public void setAttr_name(String attr_name) {
            this.attr_name = attr_name;
        }

        public String getAttr_value() {
            return attr_value;
        }

        public void setAttr_value(String attr_value) {
            this.attr_value = attr_value;
        }
    }
}
