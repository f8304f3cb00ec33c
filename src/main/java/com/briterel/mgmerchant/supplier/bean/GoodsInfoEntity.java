/*
 * The goods payload serialized to JSON for the add and update calls. It holds the goods' identity,
 * category, media, prices and one stock entry per attribute combination. Keeping the JSON field
 * names in snake case matches the keys the server reads.
 */
package com.briterel.mgmerchant.supplier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Built by ProvideNumActivity and sent as JSON to goods/supplierAddGoods (goods_id empty) or
 * goods/updateSupplierGoods: the goods and the stock of each attribute combination.
 */
public class GoodsInfoEntity implements Serializable {

    /**
     * Empty selects adding new goods; a value selects updating that goods.
     */
    private String goods_id;
    private String goods_name;
    private String cat_id;
    private String goods_type;
    /**
     * Image path for the goods' thumbnail, as text.
     */
    private String goods_thumb;
    /**
     * video_src and video_duration are both plain text; no format is checked here.
     */
    private String video_src;
    private String video_duration;
    /**
     * Both prices are kept as text, so they are sent exactly as entered, with no rounding or
     * number formatting.
     */
    private String shop_price;
    private String cost_price;
    /**
     * One entry per attribute combination. For example, two values of one attribute crossed with
     * three of another give six entries, each with its own stock.
     */
    private List<AttrsEntity> attrs;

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

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getVideo_src() {
        return video_src;
    }

    public void setVideo_src(String video_src) {
        this.video_src = video_src;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public List<AttrsEntity> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<AttrsEntity> attrs) {
        this.attrs = attrs;
    }

    /**
     * One combination: its values and its stock as integer text.
     */
    public static class AttrsEntity {

        /**
         * Text rather than an int, so a blank or non-numeric value is not caught here and must be
         * checked before sending.
         */
        private String stock;
        /**
         * One AttriButeEntity per attribute of the combination, each pairing an attr_id with the
         * chosen value.
         */
        private List<AttriButeEntity> attribute;

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public List<AttriButeEntity> getAttribute() {
            return attribute;
        }

        public void setAttribute(List<AttriButeEntity> attribute) {
            this.attribute = attribute;
        }
    }
}
