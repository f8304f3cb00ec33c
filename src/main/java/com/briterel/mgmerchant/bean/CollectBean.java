/*
 * Holds one page of the favourites list: status, then body with maxpage and datas, where each
 * entry pairs a goods_id with a goods_info holding the name, thumbnail and two prices. Fields are
 * set one by one through the setters and read back unchanged; nothing here checks or converts
 * them. The id sits on the entry while the display fields sit one level down, so a caller needs
 * both levels to show an item and to open it.
 */
package com.briterel.mgmerchant.bean;

import java.util.List;

/**
 * One page of the user's favourite goods (goodsCollect list).
 */
public class CollectBean {

    /**
     * Left at 0 when no status is set, since int fields default to 0.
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
         * Page count as text; a caller comparing it with an int page number must parse it first,
         * and Integer.parseInt throws on null or non-numeric text.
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

        public static class DatasBean {

            private String goods_id;
            private GoodsInfoBean goods_info;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public GoodsInfoBean getGoods_info() {
                return goods_info;
            }

            public void setGoods_info(GoodsInfoBean goods_info) {
                this.goods_info = goods_info;
            }

            public static class GoodsInfoBean {

                private String goods_name;
                private String goods_thumb;
                /**
                 * Both prices are text as received, so showing them needs no parsing but any
                 * arithmetic on them does.
                 */
                private String shop_price;
                private String market_price;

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
            }
        }
    }
}
