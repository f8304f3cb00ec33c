/*
 * Carries one stock entry for a goods item: its attribute list, the stored figure shown to the
 * user, an edited stock value and the attribute ids as a serialized string. SuGoodStoreAdpter
 * fills goods_attr from attrs while binding a row and writes stock when the user enters a number.
 * toString then emits only stock and goods_attr as a JSON object.
 */
package com.briterel.mgmerchant.supplier.bean;

import java.util.List;

public class SuGoodEditBean {
    private String stock;
    private String goods_attr;
    /**
     * The figure the row displays. A number entered in the dialog goes into stock, not here.
     */
    private String store_number;
    private List<AttrsBean> attrs;

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getStore_number() {
        return store_number;
    }

    public void setStore_number(String store_number) {
        this.store_number = store_number;
    }

    public List<AttrsBean> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<AttrsBean> attrs) {
        this.attrs = attrs;
    }

    @Override
    public String toString() {
        // Hand-built JSON. stock is quoted and goods_attr is inserted raw, so goods_attr must
        // already be valid JSON. Stock 5 with ids ["12","15"] gives {"stock":"5",
        // "goods_attr":["12","15"]}. A null field prints as the word null (quoted for stock, bare
        // for goods_attr), and quotes inside stock are not escaped.
        return "{" +
                "\"stock\":\"" + stock + '\"' +
                ", \"goods_attr\":" + goods_attr +
                '}';
    }

    /**
     * One attribute of the entry. SuGoodStoreAdpter takes goods_attr_id from each one to build
     * goods_attr.
     */
    public static class AttrsBean {

        private String attr_id;
        private String goods_attr_id;
        private String goods_attr_name;
        private String goods_attr_value;

        public String getAttr_id() {
            return attr_id;
        }

        public void setAttr_id(String attr_id) {
            this.attr_id = attr_id;
        }

        public String getGoods_attr_id() {
            return goods_attr_id;
        }

        public void setGoods_attr_id(String goods_attr_id) {
            this.goods_attr_id = goods_attr_id;
        }

        public String getGoods_attr_name() {
            return goods_attr_name;
        }

        public void setGoods_attr_name(String goods_attr_name) {
            this.goods_attr_name = goods_attr_name;
        }

        public String getGoods_attr_value() {
            return goods_attr_value;
        }

        public void setGoods_attr_value(String goods_attr_value) {
            this.goods_attr_value = goods_attr_value;
        }
    }
}
