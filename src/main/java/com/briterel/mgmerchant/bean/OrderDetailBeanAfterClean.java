/*
 * Merges goods lines into one entry per goods id, keeping first-seen order in a LinkedHashMap.
 * addGoods and addBackGoods take two different attribute list types and turn each list into one
 * text line through the matching convert method. They then either create a GoodsInfoBean with that
 * line as its first attribute entry, or append the line to the existing bean for that id. Each
 * bean's goods_attr therefore holds one text-and-quantity entry per call for its id, in call
 * order.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class OrderDetailBeanAfterClean implements Serializable {
    /**
     * Keyed by goods id only, so the same goods arriving under two order ids merges into one bean
     * that keeps the first orderSN.
     */
    private LinkedHashMap<String, GoodsInfoBean> goodsBeans = new LinkedHashMap<>();

    @Override
    public String toString() {
        return "OrderDetailBeanAfterClean{" +
                "goodsBeans=" + goodsBeans +
                '}';
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter this object.
     */
    public LinkedHashMap<String, GoodsInfoBean> getGoodsInfoBeans() {
        return goodsBeans;
    }

    /**
     * The first call for an id sets name, prices, thumb and orderSN; later calls for that id
     * ignore those arguments and only add an attribute entry. For example, id "7" with 2 of
     * "Color：Red", then id "7" with 1 of "Color：Blue", gives one bean whose goods_attr holds both
     * entries with nums 2 and 1.
     */
    public void addGoods(String orderID, String goodsID, String goodsName, String goodsThumb, int goodsNum, double goodsPrice, double marketPrice, List<BackGoodsBean.GoodsAttrBean> goods_attr) {
        if (!goodsBeans.containsKey(goodsID)) {
            GoodsInfoBean gib = new GoodsInfoBean();
            gib.setGoods_name(goodsName);
            gib.setGoods_attr(convertAttrToString(goods_attr), goodsNum);
            gib.setGoods_id(goodsID);
            // Concatenating a double with a string uses Double.toString, so 12.5 becomes "12.5"
            // and 10 becomes "10.0", not "10".
            gib.setGoods_price("" + goodsPrice);
            gib.setMarket_price("" + marketPrice);
            gib.setGoods_thumb(goodsThumb);
            gib.setOrderSN(orderID);
            goodsBeans.put(goodsID, gib);
        } else {
            // addAttr changes the stored bean in place and returns that same instance. Putting it
            // back under the same key therefore leaves the map's order unchanged.
            goodsBeans.put(goodsID, goodsBeans.get(goodsID).addAttr(convertAttrToString(goods_attr), goodsNum));
        }
    }

    /**
     * Same merge as addGoods for the other attribute type, but no market price is passed in, so
     * market_price on a bean created here stays null.
     */
    public void addBackGoods(String orderID, String goodsID, String goodsName, String goodsThumb, int goodsNum, double goodsPrice, List<BackOrderDetailBean.BodyBean.GoodsInfoBean.GoodsAttrBean> goods_attr) {
        if (!goodsBeans.containsKey(goodsID)) {
            GoodsInfoBean gib = new GoodsInfoBean();
            gib.setGoods_name(goodsName);
            gib.setGoods_attr(convertBackAttrToString(goods_attr), goodsNum);
            gib.setGoods_id(goodsID);
            gib.setGoods_price("" + goodsPrice);
            gib.setGoods_thumb(goodsThumb);
            gib.setOrderSN(orderID);
            goodsBeans.put(goodsID, gib);
        } else {
            goodsBeans.put(goodsID, goodsBeans.get(goodsID).addAttr(convertBackAttrToString(goods_attr), goodsNum));
        }
    }

    /**
     * Joins each attribute as name, full-width colon, value, with a full-width semicolon between
     * items and none after the last. ("Color","Red") and ("Size","L") give "Color：Red；Size：L". An
     * empty list gives "", and the list itself must not be null.
     */
    public String convertAttrToString(List<BackGoodsBean.GoodsAttrBean> goods_attr) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < goods_attr.size(); i++) {
            if (i != goods_attr.size() - 1) {
                sb.append(goods_attr.get(i).getAttr_name() + "：" + goods_attr.get(i).getAttr_value() + "；");
            } else {
                sb.append(goods_attr.get(i).getAttr_name() + "：" + goods_attr.get(i).getAttr_value());
            }
        }
        return sb.toString();
    }

    /**
     * Same joining as convertAttrToString for the other attribute type, so both paths produce text
     * in one format.
     */
    public String convertBackAttrToString(List<BackOrderDetailBean.BodyBean.GoodsInfoBean.GoodsAttrBean> goods_attr) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < goods_attr.size(); i++) {
            if (i != goods_attr.size() - 1) {
                sb.append(goods_attr.get(i).getAttr_name() + "：" + goods_attr.get(i).getAttr_value() + "；");
            } else {
                sb.append(goods_attr.get(i).getAttr_name() + "：" + goods_attr.get(i).getAttr_value());
            }
        }
        return sb.toString();
    }

    public static class GoodsInfoBean implements Serializable {

        private String goods_id;
        private String goods_name;
        private String market_price;
        private String goods_price;
        private String goods_thumb;
        private List<GoodsAttrBean> goods_attr;
        private String orderSN;

        public String getOrderSN() {
            return orderSN;
        }

        public void setOrderSN(String orderSN) {
            this.orderSN = orderSN;
        }

        @Override
        public String toString() {
            return "GoodsInfoBean{" +
                    "goods_id='" + goods_id + '\'' +
                    ", goods_name='" + goods_name + '\'' +
                    ", market_price='" + market_price + '\'' +
                    ", goods_price='" + goods_price + '\'' +
                    ", goods_thumb='" + goods_thumb + '\'' +
                    ", goods_attr=" + goods_attr +
                    '}';
        }

        /**
         * Appends to the list built by setGoods_attr, so setGoods_attr must have run on this bean
         * first. It returns this so the caller can store the same instance back.
         */
        public GoodsInfoBean addAttr(String attrText, int goods_number) {
            GoodsAttrBean gab = new GoodsAttrBean();
            gab.setNum(goods_number);
            gab.setAttr_text(attrText);
            goods_attr.add(gab);
            return this;
        }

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

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public List<GoodsAttrBean> getGoods_attr() {
            return goods_attr;
        }

        /**
         * Unlike a plain setter, this replaces goods_attr with a new one-entry list built from the
         * text and quantity, discarding any entries already present.
         */
        public void setGoods_attr(String attrText, int num) {
            List<GoodsAttrBean> list = new ArrayList<GoodsAttrBean>();
            GoodsAttrBean goodsAttrBean = new GoodsAttrBean();
            goodsAttrBean.setAttr_text(attrText);
            goodsAttrBean.setNum(num);
            list.add(goodsAttrBean);
            this.goods_attr = list;
        }

        public static class GoodsAttrBean implements Serializable {

            private String attr_text;
            private int num;

            @Override
            public String toString() {
                return "GoodsAttrBean{" +
                        "attr_text='" + attr_text + '\'' +
                        ", num=" + num +
                        '}';
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getAttr_text() {
                return attr_text;
            }

            public void setAttr_text(String attr_text) {
                this.attr_text = attr_text;
            }
        }
    }
}
