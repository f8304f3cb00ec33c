/*
 * Holds the detail reply for one theme: a status, then a body with the page count and a single
 * DatasBean. That object carries the theme's name, images, HTML text, timing and state, plus one
 * page of GoodsBean items. Each goods item gives its id, name, thumbnail, price and stock figures,
 * all as text. Here body.datas is one object, while in ThemesBean it is a list, so the two replies
 * cannot be swapped even though many inner field names match.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of subject/view: one theme with one page of its goods and the page count.
 */
public class ThemesDetaBean implements Serializable {

    /**
     * This is a primitive int, so it is 0 when the reply has no status.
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
         * The page count is text; for example, "2" parsed gives 2, meaning the theme's goods come
         * over two pages of this reply.
         */
        private String maxpage;
        /**
         * This is one theme object, not a list, and it is null if absent, so check it before
         * reading goods or timing.
         */
        private DatasBean datas;

        public String getMaxpage() {
            return maxpage;
        }

        public void setMaxpage(String maxpage) {
            this.maxpage = maxpage;
        }

        public DatasBean getDatas() {
            return datas;
        }

        public void setDatas(DatasBean datas) {
            this.datas = datas;
        }

        /**
         * The theme (status "1" running, countdown in seconds, desc HTML) and its goods.
         */
        public static class DatasBean {

            private String act_name;
            private String period_id;
            private String head_img;
            private String banner_img;
            private String desc;
            private String buy_time;
            private String status;
            /**
             * The countdown is seconds as text; for example, "7200" is two hours left. Unlike
             * ThemesBean, there is no now_time field beside it.
             */
            private String countdown;
            private String notice_time;
            /**
             * The getter returns this very list, which may be null or empty on a page with no
             * goods.
             */
            private List<GoodsBean> goods;

            public String getAct_name() {
                return act_name;
            }

            public void setAct_name(String act_name) {
                this.act_name = act_name;
            }

            public String getPeriod_id() {
                return period_id;
            }

            public void setPeriod_id(String period_id) {
                this.period_id = period_id;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public String getBanner_img() {
                return banner_img;
            }

            public void setBanner_img(String banner_img) {
                this.banner_img = banner_img;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getBuy_time() {
                return buy_time;
            }

            public void setBuy_time(String buy_time) {
                this.buy_time = buy_time;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCountdown() {
                return countdown;
            }

            public void setCountdown(String countdown) {
                this.countdown = countdown;
            }

            public String getNotice_time() {
                return notice_time;
            }

            public void setNotice_time(String notice_time) {
                this.notice_time = notice_time;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public void setGoods(List<GoodsBean> goods) {
                this.goods = goods;
            }

            /**
             * A goods of the theme: goods_number is the stock left of total_inventory, progress_bar
             * the sold percentage as integer text.
             */
            public static class GoodsBean {

                private String goods_id;
                private String goods_name;
                private String goods_thumb;
                /**
                 * The price is text, so any sum needs parsing first. BigDecimal keeps decimal
                 * amounts exact where double would not.
                 */
                private String shop_price;
                /**
                 * The stock left is text. With total_inventory "200" and goods_number "50", 150
                 * are sold, which by the rule above gives a progress_bar of "75".
                 */
                private String goods_number;
                private String total_inventory;
                /**
                 * As a percentage this lies from 0 to 100. Parse it to an int before setting a
                 * progress view's value.
                 */
                private String progress_bar;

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

                public String getShop_price() {
                    return shop_price;
                }

                public void setShop_price(String shop_price) {
                    this.shop_price = shop_price;
                }

                public String getGoods_number() {
                    return goods_number;
                }

                public void setGoods_number(String goods_number) {
                    this.goods_number = goods_number;
                }

                public String getTotal_inventory() {
                    return total_inventory;
                }

                public void setTotal_inventory(String total_inventory) {
                    this.total_inventory = total_inventory;
                }

                public String getProgress_bar() {
                    return progress_bar;
                }

                public void setProgress_bar(String progress_bar) {
                    this.progress_bar = progress_bar;
                }
            }
        }
    }
}
