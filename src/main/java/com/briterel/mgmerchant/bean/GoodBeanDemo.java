/*
 * Holds one goods as shown in a list: ids for the goods and its supplier, goods_sn, name,
 * thumbnail, shop and market prices and sales count, all as strings behind plain getters and
 * setters. It implements Serializable so an instance can pass whole through Java serialization,
 * and every field is a String, which is itself serializable. GetGoodsBean's DatasBean extends it
 * to reuse these fields.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;

/**
 * A goods in a list (recommended, search, shop, time-limited). Prices and counts are text.
 */
public class GoodBeanDemo implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or
     * removing a field changes that id, and data serialized before the change then cannot be read
     * back.
     */
    private String goods_id;
    private String supplier_id;
    private String goods_sn;
    private String goods_name;
    private String goods_thumb;
    private String shop_price;
    private String market_price;
    private String sell_count; // number of sales

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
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

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getSell_count() {
        return sell_count;
    }

    public void setSell_count(String sell_count) {
        this.sell_count = sell_count;
    }
}
