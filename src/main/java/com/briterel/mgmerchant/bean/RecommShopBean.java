/*
 * Holds one page of recommended shops as a status and a body. The body's maxpage is the page count
 * as text, and datas holds this page's shops. Each shop carries its id, name, logo, follower
 * count, the user's follow flag and some of its goods, each with an id and a thumbnail. Getters
 * return the stored values and lists themselves, not copies.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of supplier/recommends: one page of recommended shops and the page count.
 */
public class RecommShopBean implements Serializable {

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
         * The page count is text; parse it before comparing it with a page number.
         */
        private String maxpage;
        private List<DatasBean> datas;

        public String getMaxpage() {
            return maxpage;
        }

        public void setMaxpage(String maxpage) {
            this.maxpage = maxpage;
        }

        public List<DatasBean> getDatas() {
            return datas;
        }

        public void setDatas(List<DatasBean> datas) {
            this.datas = datas;
        }

        /**
         * One shop. is_collect "1" when the user follows it; goods are up to three of its goods.
         */
        public static class DatasBean {

            private String supplier_id;
            private String supplier_name;
            private String supplier_logo;
            /**
             * The follower count is text; parse it before adding or subtracting, for example "41"
             * plus one gives 42.
             */
            private String collect_count;
            /**
             * Compare with "1" using equals. Any other value, or null, means the user does not
             * follow the shop.
             */
            private String is_collect;
            /**
             * Null until set, so check it before reading the goods.
             */
            private List<GoodsBean> goods;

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

            public String getSupplier_logo() {
                return supplier_logo;
            }

            public void setSupplier_logo(String supplier_logo) {
                this.supplier_logo = supplier_logo;
            }

            public String getCollect_count() {
                return collect_count;
            }

            public void setCollect_count(String collect_count) {
                this.collect_count = collect_count;
            }

            public String getIs_collect() {
                return is_collect;
            }

            public void setIs_collect(String is_collect) {
                this.is_collect = is_collect;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public void setGoods(List<GoodsBean> goods) {
                this.goods = goods;
            }

            /**
             * A goods preview holds just the id and a thumbnail, both as text.
             */
            public static class GoodsBean {

                private String goods_id;
                private String goods_thumb;

                public String getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }

                public String getGoods_thumb() {
                    return goods_thumb;
                }

                public void setGoods_thumb(String goods_thumb) {
                    this.goods_thumb = goods_thumb;
                }
            }
        }
    }
}
