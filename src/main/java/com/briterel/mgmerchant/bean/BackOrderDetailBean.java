/*
 * Keeps only the part of an exchange-order detail that gets read: the body, its goods_info list,
 * and each goods line's attribute name and value pairs. There are no fields for any other data in
 * the answer. All values are Strings.
 */
package com.briterel.mgmerchant.bean;

import java.util.List;

/**
 * Detail of an exchange order; OrderDetailBeanAfterClean reads the chosen attributes of its goods.
 */
public class BackOrderDetailBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        /**
         * goods_info has one entry per goods line, in answer order. Each line carries its own
         * attribute list, which may be empty or null.
         */
        private List<GoodsInfoBean> goods_info;

        public List<GoodsInfoBean> getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(List<GoodsInfoBean> goods_info) {
            this.goods_info = goods_info;
        }

        public static class GoodsInfoBean {

            private List<GoodsAttrBean> goods_attr;

            public List<GoodsAttrBean> getGoods_attr() {
                return goods_attr;
            }

            public void setGoods_attr(List<GoodsAttrBean> goods_attr) {
                this.goods_attr = goods_attr;
            }

            /**
             * This is lighter than BackGoodsBean.GoodsAttrBean. It has no attribute id and does
             * not implement Serializable, so it cannot go into an Intent extra as it is.
             */
            public static class GoodsAttrBean {

                private String attr_name;
                private String attr_value;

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
    }
}
