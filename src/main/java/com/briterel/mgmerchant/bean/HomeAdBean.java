/*
 * Holds the head of the home page as status and body, where body gathers four separate parts: the
 * banner list ads, the single under_banner picture, the shortcut icons and the news lines. Each
 * part is its own nested class of strings, and callers branch on the code fields, ad_type for
 * banners, property for shortcuts and is_show for the picture, to decide what a tap opens or
 * whether anything is shown. Any part is null until set, so each is checked on its own.
 */
package com.briterel.mgmerchant.bean;

import java.util.List;

/**
 * Home page head (home/index4): banner ads, the picture under the banner, shortcut icons and news
 * lines.
 */
public class HomeAdBean {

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
         * Banners in the order received; each one's ad_type decides how ad_url and goods_id are
         * read.
         */
        private List<AdsBean> ads;
        private UnderBannerBean under_banner;
        /**
         * Null until set; an empty or missing list leaves no shortcut icons to draw.
         */
        private List<ShortcutsActBean> shortcuts_act;
        private List<NewsInfoBean> news_info;

        public List<AdsBean> getAds() {
            return ads;
        }

        public void setAds(List<AdsBean> ads) {
            this.ads = ads;
        }

        public UnderBannerBean getUnder_banner() {
            return under_banner;
        }

        public void setUnder_banner(UnderBannerBean under_banner) {
            this.under_banner = under_banner;
        }

        public List<ShortcutsActBean> getShortcuts_act() {
            return shortcuts_act;
        }

        public void setShortcuts_act(List<ShortcutsActBean> shortcuts_act) {
            this.shortcuts_act = shortcuts_act;
        }

        public List<NewsInfoBean> getNews_info() {
            return news_info;
        }

        public void setNews_info(List<NewsInfoBean> news_info) {
            this.news_info = news_info;
        }

        /**
         * A banner. ad_type "1" opens ad_url as H5, "2" goods goods_id, "3" a category and "4" a
         * shop, those two with a JSON object in ad_url.
         */
        public static class AdsBean {

            private String ad_name;
            private String ad_img; // banner image url
            /**
             * Read in two ways: as an H5 address when ad_type is "1", and as JSON object text that
             * must be parsed when ad_type is "3" or "4".
             */
            private String ad_url;
            /**
             * A code as text, so compare it with "1" to "4" using equals; any other value matches
             * none of the listed cases.
             */
            private String ad_type;
            /**
             * Holds the goods to open when ad_type is "2", e.g. ad_type "2" with goods_id "15"
             * opens goods 15.
             */
            private String goods_id;

            public String getAd_name() {
                return ad_name;
            }

            public void setAd_name(String ad_name) {
                this.ad_name = ad_name;
            }

            public String getAd_img() {
                return ad_img;
            }

            public void setAd_img(String ad_img) {
                this.ad_img = ad_img;
            }

            public String getAd_url() {
                return ad_url;
            }

            public void setAd_url(String ad_url) {
                this.ad_url = ad_url;
            }

            public String getAd_type() {
                return ad_type;
            }

            public void setAd_type(String ad_type) {
                this.ad_type = ad_type;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }
        }

        public static class UnderBannerBean {

            private String is_show; // "1" shows the picture
            /**
             * img is the picture and url the address it leads to; both matter only when is_show is
             * "1".
             */
            private String img;
            private String url;

            public String getIs_show() {
                return is_show;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * A shortcut icon. property: 1 goods list, 2 H5 page, 3 gift page, 4 theme page.
         */
        public static class ShortcutsActBean {

            private String icon;
            private String name;
            /**
             * A code as text matching the list above, e.g. property "3" picks the gift page.
             */
            private String property;
            /**
             * type is a separate field from property and is passed through unchanged; nothing here
             * ties the two.
             */
            private String type;
            private String url;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getProperty() {
                return property;
            }

            public void setProperty(String property) {
                this.property = property;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static class NewsInfoBean {

            /**
             * Pairs with url; a caller joins url to the site root before opening it, so the value
             * is not a full address on its own.
             */
            private String title;
            private String url; // path under the site root

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
