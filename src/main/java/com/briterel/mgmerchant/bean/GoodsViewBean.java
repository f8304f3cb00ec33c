/*
 * Holds the goods detail answer as status, body and body.datas, where datas carries everything the
 * detail page shows: names and images, stock and three prices, yes/no flags, purchase limits, the
 * shop block, style tags and attribute groups. Every scalar is a string, so callers compare flags
 * with "0" or "1" and parse prices, stock and limits themselves. attributes nests groups of
 * values, and each group also keeps onAttr, the value the user picked, which the client sets and
 * which does not come from the answer.
 */
package com.briterel.mgmerchant.bean;

import java.util.List;

/**
 * Goods detail (goods/view). limit_act, the time-limited offer, is read by the callers from the raw
 * JSON and is not held here.
 */
public class GoodsViewBean {

    /**
     * Left at 0 if never set, as int fields default to 0.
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
         * A single object, not a list: one goods per answer.
         */
        private DatasBean datas;

        public DatasBean getDatas() {
            return datas;
        }

        public void setDatas(DatasBean datas) {
            this.datas = datas;
        }

        /**
         * Flags are "0"/"1" strings; a limit of "0" means no limit.
         */
        public static class DatasBean {

            private String goods_id;
            private String goods_name;
            private String goods_thumb;
            /**
             * Text; compare it with a chosen quantity only after parsing, since as strings "9"
             * sorts after "10".
             */
            private String goods_number; // stock
            /**
             * Text like every price here, so adding prices means parsing each one first, with
             * BigDecimal or similar.
             */
            private String shop_price;
            /**
             * Paired with original_price: for example is_show "1" puts vip_price beside
             * original_price, while is_show "0" leaves both unused.
             */
            private String vip_price;
            private String original_price;
            /**
             * "0" shows shop_price only, otherwise the VIP and original prices.
             */
            private String is_show;
            private String is_vip; // "1" when the user is a VIP
            /**
             * A "0"/"1" string like the other flags, not a boolean, so a test must use equals,
             * e.g. "1".equals(getIs_collect()).
             */
            private String is_collect;
            private String is_attention; // "1" when the user follows the shop
            private String is_recommend; // "0" adds the recommend tab
            private String only_show; // "1" when the goods cannot be bought yet
            /**
             * self_name and act_name are texts held as received; either is null when never set.
             */
            private String self_name;
            private String act_name;
            /**
             * share_url and video_src are plain strings; nothing here checks that they are valid
             * addresses, so callers handle null or empty text themselves.
             */
            private String share_url;
            private String video_src;
            private List<String> gallery; // image urls
            /**
             * Both limits are text and "0" turns a limit off, so with min_limit "0" and max_limit
             * "5" only the upper bound of 5 applies.
             */
            private String min_limit;
            private String max_limit;
            /**
             * shop_id, shop_name and shop_log describe the shop shown on this page, and
             * is_attention tells whether the user follows it.
             */
            private String shop_id;
            private String shop_name;
            private String shop_log; // shop logo url
            /**
             * collect_count, new_count and all_count are counts held as text, so callers parse
             * them before any arithmetic; Integer.parseInt throws on null or non-numeric text.
             */
            private String collect_count;
            private String new_count;
            private String all_count;
            /**
             * Null until set; a goods without style tags may leave it null instead of empty, so
             * check before iterating.
             */
            private List<TagArrBean> tag_arr;
            /**
             * One entry per attribute group, each group listing its values in attrs and keeping
             * the picked one in onAttr.
             */
            private List<AttributesBean> attributes;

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

            public String getGoods_number() {
                return goods_number;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public String getShop_price() {
                return shop_price;
            }

            public void setShop_price(String shop_price) {
                this.shop_price = shop_price;
            }

            public String getVip_price() {
                return vip_price;
            }

            public void setVip_price(String vip_price) {
                this.vip_price = vip_price;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public String getIs_show() {
                return is_show;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public void setIs_vip(String is_vip) {
                this.is_vip = is_vip;
            }

            public String getIs_collect() {
                return is_collect;
            }

            public void setIs_collect(String is_collect) {
                this.is_collect = is_collect;
            }

            public String getIs_attention() {
                return is_attention;
            }

            public void setIs_attention(String is_attention) {
                this.is_attention = is_attention;
            }

            public String getIs_recommend() {
                return is_recommend;
            }

            public void setIs_recommend(String is_recommend) {
                this.is_recommend = is_recommend;
            }

            public String getOnly_show() {
                return only_show;
            }

            public void setOnly_show(String only_show) {
                this.only_show = only_show;
            }

            public String getSelf_name() {
                return self_name;
            }

            public void setSelf_name(String self_name) {
                this.self_name = self_name;
            }

            public String getAct_name() {
                return act_name;
            }

            public void setAct_name(String act_name) {
                this.act_name = act_name;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getVideo_src() {
                return video_src;
            }

            public void setVideo_src(String video_src) {
                this.video_src = video_src;
            }

            /**
             * Returns the stored list itself, so changes made through it show up in this bean.
             */
            public List<String> getGallery() {
                return gallery;
            }

            public void setGallery(List<String> gallery) {
                this.gallery = gallery;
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

            public String getShop_log() {
                return shop_log;
            }

            public void setShop_log(String shop_log) {
                this.shop_log = shop_log;
            }

            public String getCollect_count() {
                return collect_count;
            }

            public void setCollect_count(String collect_count) {
                this.collect_count = collect_count;
            }

            public String getNew_count() {
                return new_count;
            }

            public void setNew_count(String new_count) {
                this.new_count = new_count;
            }

            public String getAll_count() {
                return all_count;
            }

            public void setAll_count(String all_count) {
                this.all_count = all_count;
            }

            public List<TagArrBean> getTag_arr() {
                return tag_arr;
            }

            public void setTag_arr(List<TagArrBean> tag_arr) {
                this.tag_arr = tag_arr;
            }

            public List<AttributesBean> getAttributes() {
                return attributes;
            }

            /**
             * Replaces the whole list; the onAttr choices live inside the old groups and are
             * dropped with them.
             */
            public void setAttributes(List<AttributesBean> attributes) {
                this.attributes = attributes;
            }

            /**
             * A style tag linking to goods of the same style.
             */
            public static class TagArrBean {

                private String tag_id;
                private String tag_words;

                public String getTag_id() {
                    return tag_id;
                }

                public void setTag_id(String tag_id) {
                    this.tag_id = tag_id;
                }

                public String getTag_words() {
                    return tag_words;
                }

                public void setTag_words(String tag_words) {
                    this.tag_words = tag_words;
                }
            }

            /**
             * An attribute group, e.g. 颜色, with its values.
             */
            public static class AttributesBean {

                private String attr_name;
                /**
                 * The values of this group, from which the client picks onAttr.
                 */
                private List<AttrsBean> attrs;
                private AttrsBean onAttr; // value chosen in the group; client state

                public String getAttr_name() {
                    return attr_name;
                }

                public void setAttr_name(String attr_name) {
                    this.attr_name = attr_name;
                }

                public List<AttrsBean> getAttrs() {
                    return attrs;
                }

                public void setAttrs(List<AttrsBean> attrs) {
                    this.attrs = attrs;
                }

                /**
                 * Null until the client picks a value, since the answer does not fill it; code
                 * reading the choice must treat null as nothing picked yet.
                 */
                public AttrsBean getOnAttr() {
                    return onAttr;
                }

                /**
                 * Stores the given object, not a copy, so setting an entry taken from attrs keeps
                 * the two linked by identity.
                 */
                public void setOnAttr(AttrsBean onAttr) {
                    this.onAttr = onAttr;
                }

                public static class AttrsBean {

                    /**
                     * Each value carries an id and a text, both as strings.
                     */
                    private String goods_attr_id;
                    private String attr_value;

                    public String getGoods_attr_id() {
                        return goods_attr_id;
                    }

                    public void setGoods_attr_id(String goods_attr_id) {
                        this.goods_attr_id = goods_attr_id;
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
}
