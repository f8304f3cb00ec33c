/*
 * Holds the splash-ad answer at three levels. The top level carries a status code and a body, the
 * body wraps start_ad, and start_ad carries the ad's name, image, link, type and goods id. Every
 * ad field is a String, so ad_type is compared as text, for example with equals("1"), not as a
 * number.
 */
package com.briterel.mgmerchant.bean;

/**
 * Start-up advertisement answer of home/startAd: a status and the one ad to show on the splash
 * screen.
 */
public class AdSplashBean {

    /**
     * This is an int, unlike the ad fields, so it reads 0 until it is set.
     */
    private int status;
    /**
     * body is null until set, and start_ad is null until set too. Reading the ad therefore needs a
     * null check at both levels first.
     */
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

        private StartAdBean start_ad;

        public StartAdBean getStart_ad() {
            return start_ad;
        }

        public void setStart_ad(StartAdBean start_ad) {
            this.start_ad = start_ad;
        }

        /**
         * The splash ad. ad_type "1" opens ad_url as H5, "2" opens goods goods_id, "3" is not
         * clickable.
         */
        public static class StartAdBean {

            private String ad_name;
            /**
             * ad_img is the picture for the splash screen. It is kept as the string given, with no
             * checks here.
             */
            private String ad_img;
            private String ad_url;
            private String ad_type;
            /**
             * goods_id is a String even though it identifies goods, so any numeric use needs
             * parsing first.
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
    }
}
