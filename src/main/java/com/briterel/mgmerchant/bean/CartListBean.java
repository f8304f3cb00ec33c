/*
 * Holds the cart answer in three levels. The top level has a status code and a body. The body has
 * one DatasBean per goods, and each DatasBean has one CartAttrsBean per attribute line of that
 * goods. Price, limits and sale state sit on the goods row, while quantity and stock sit on each
 * attribute line, all as text. Both the goods row and the attribute line carry a check flag set
 * only on the client. Checked goods rows travel on with their lines, so both inner levels
 * implement Serializable. CartSubmitBean groups these same rows by shop or supplier.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's cart (cart/list): one row per goods, each with its attribute lines.
 */
public class CartListBean {

    /**
     * This is an int, so it reads 0 until it is set.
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
         * datas is null until set. It has one entry per goods, even when that goods has several
         * attribute lines.
         */
        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public void setDatas(List<DatasBean> datas) {
            this.datas = datas;
        }

        /**
         * A goods in the cart. Serializable with its attribute lines, because the checked rows
         * travel to CartSubmitActivity as the "submit" extra. status "0" means taken off sale; a
         * limit of "0" means no limit.
         */
        public static class DatasBean implements Serializable {

            /**
             * This id is text, and a goods with several attribute lines is still one row here.
             */
            private String goods_id;
            private String goods_sn;
            private String goods_name;
            private String goods_thumb;
            /**
             * shop_price is the unit price, kept as text. Attribute lines carry no price of their
             * own, so every line of the goods uses this value.
             */
            private String shop_price;
            /**
             * The row keeps both the shop ids and the supplier ids, because the cart groups rows
             * by shop and checkout groups them by supplier (CartSubmitBean.CartDemoBean).
             */
            private String shop_id;
            private String shop_name;
            private String supplier_id;
            private String supplier_name;
            /**
             * This sale flag is text, so it must be compared with equals. A row that has been
             * taken off sale stays in the list with its lines.
             */
            private String status;
            /**
             * min_limit and max_limit are text and must be parsed before comparing them with
             * quantities. Because a max_limit of "0" means no limit, a check such as quantity >
             * max has to skip that case. For example, 5 ordered against a max of "0" is allowed,
             * but 5 against "3" is not.
             */
            private String min_limit;
            private String max_limit;
            private List<CartAttrsBean> cart_attrs;
            /**
             * check defaults to false, so rows arrive unticked unless it is set.
             */
            private boolean check; // ticked in the cart; client state

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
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

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getMin_limit() {
                return min_limit;
            }

            public void setMin_limit(String min_limit) {
                this.min_limit = min_limit;
            }

            public String getMax_limit() {
                return max_limit;
            }

            public void setMax_limit(String max_limit) {
                this.max_limit = max_limit;
            }

            public List<CartAttrsBean> getCart_attrs() {
                return cart_attrs;
            }

            public void setCart_attrs(List<CartAttrsBean> cart_attrs) {
                this.cart_attrs = cart_attrs;
            }

            /**
             * The getter is named getCheck here but isCheck on CartAttrsBean, so callers must use
             * the right name for each level.
             */
            public boolean getCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            /**
             * One attribute line of the goods, e.g. 颜色：白色 × 2.
             */
            public static class CartAttrsBean implements Serializable {

                private String rec_id; // cart row id, used to update and delete
                private String attrs; // attribute text shown
                private List<String> attributes; // attribute ids, sent on with the order
                /**
                 * goods_number is the quantity of this line, as text. To change it,
                 * CartSubmitBean.EditSubmit pairs a new goods_number with this line's rec_id. A
                 * new quantity above store_number asks for more than the stock, for example 3
                 * against a store_number of "2".
                 */
                private String goods_number;
                private String store_number; // stock of this attribute line
                private boolean check; // ticked in the cart; client state

                public String getRec_id() {
                    return rec_id;
                }

                public void setRec_id(String rec_id) {
                    this.rec_id = rec_id;
                }

                public String getAttrs() {
                    return attrs;
                }

                public void setAttrs(String attrs) {
                    this.attrs = attrs;
                }

                public List<String> getAttributes() {
                    return attributes;
                }

                public void setAttributes(List<String> attributes) {
                    this.attributes = attributes;
                }

                public String getGoods_number() {
                    return goods_number;
                }

                public void setGoods_number(String goods_number) {
                    this.goods_number = goods_number;
                }

                public String getStore_number() {
                    return store_number;
                }

                public void setStore_number(String store_number) {
                    this.store_number = store_number;
                }

                /**
                 * This line flag is separate from the goods row's check flag. Nothing in these
                 * classes keeps the two in step, so ticking a goods does not tick its lines by
                 * itself.
                 */
                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }
    }
}
