/*
 * Holds one recommended shop's id, name, follower count and a list of thumbnail strings as plain
 * fields with getters and setters, for a list row to read.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A recommended shop as RecommShopAdapter shows it: name, followers and up to three goods
 * thumbnails.
 */
public class ShopEntity implements Serializable {

    private String supplier_id;
    private String supplier_name;
    /**
     * The follower count arrives as text, so a caller that needs a number must parse it. The field
     * stays null when it was never set.
     */
    private String collect_count;
    /**
     * The getter hands back this same list object, so changes made through it show in the bean.
     * Nothing here limits its length, so a row with three slots must check the size before
     * indexing.
     */
    private List<String> goods_thumb;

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

    public String getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(String collect_count) {
        this.collect_count = collect_count;
    }

    public List<String> getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(List<String> goods_thumb) {
        this.goods_thumb = goods_thumb;
    }
}
