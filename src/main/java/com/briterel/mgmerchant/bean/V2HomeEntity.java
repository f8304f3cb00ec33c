/*
 * Groups the item types of the second home layout as static nested classes under BodyEntity:
 * banners, grade entries, recommended goods and nine-cell blocks whose cells share one shape. Each
 * is a plain holder of String fields, except the block, which holds a single cell, a list of cells
 * and another single cell. Readers branch on the type strings to decide what a tap opens. No class
 * in this file implements Serializable, unlike most reply classes in this package. V2HomeEntity
 * and BodyEntity hold no fields of their own.
 */
package com.briterel.mgmerchant.bean;

import java.util.List;

/**
 * Parts of the second home page layout, shown by HomeGradeAdapter, HomeGridGoodAdapter,
 * PurHomeRecommedAdapter and ViewPagerAdapter.
 */
public class V2HomeEntity {

    /**
     * This class has no fields; it only groups the item classes below it.
     */
    public static class BodyEntity {

        /**
         * A banner: ad_type "1" opens ad_url, any other type the goods goods_id.
         */
        public static class AdsEntity {

            private String ad_img;
            /**
             * The type is compared as text with "1". By the rule above, anything else leads to
             * goods_id, so a banner with another type needs goods_id filled in.
             */
            private String ad_type;
            private String ad_url;
            private String goods_id;

            public String getAd_img() {
                return ad_img;
            }

            public void setAd_img(String ad_img) {
                this.ad_img = ad_img;
            }

            public String getAd_type() {
                return ad_type;
            }

            public void setAd_type(String ad_type) {
                this.ad_type = ad_type;
            }

            public String getAd_url() {
                return ad_url;
            }

            public void setAd_url(String ad_url) {
                this.ad_url = ad_url;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }
        }

        /**
         * A grade entry opening the goods of grade_id.
         */
        public static class GradeEntity {

            private String img;
            /**
             * The id is text and is the value used to open that grade's goods. It is null when
             * absent.
             */
            private String grade_id;
            private String grade_name;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getGrade_id() {
                return grade_id;
            }

            public void setGrade_id(String grade_id) {
                this.grade_id = grade_id;
            }

            public String getGrade_name() {
                return grade_name;
            }

            public void setGrade_name(String grade_name) {
                this.grade_name = grade_name;
            }
        }

        /**
         * A goods card with id, name, thumbnail and price, all as text. The price must be parsed
         * before any arithmetic.
         */
        public static class RecommendGoodEntity {

            private String goods_id;
            private String goods_name;
            private String goods_thumb;
            private String shop_price;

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
        }

        /**
         * A nine-cell block: type "1" the bottom picture only, "2" left and right, "3" all three.
         */
        public static class GoodsJiugonggeEntity {

            /**
             * The type is text, so compare it with equals. Cells not needed by the chosen type may
             * be left unset and so be null, so read only the ones that type uses.
             */
            private String type;
            private LeftEntity left;
            /**
             * This is a list while left and bottom are single cells. Its length is not fixed here,
             * so a layout with fixed slots must check the size before indexing.
             */
            private List<RightEntity> right;
            private BottomEntity bottom;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public LeftEntity getLeft() {
                return left;
            }

            public void setLeft(LeftEntity left) {
                this.left = left;
            }

            public List<RightEntity> getRight() {
                return right;
            }

            public void setRight(List<RightEntity> right) {
                this.right = right;
            }

            public BottomEntity getBottom() {
                return bottom;
            }

            public void setBottom(BottomEntity bottom) {
                this.bottom = bottom;
            }

            /**
             * type "1" opens url in a web page, "2" the goods paramValue, "3" the category
             * paramValue; name is the title.
             */
            public static class LeftEntity {

                private String img;
                /**
                 * Worked example of the branch on type: type "2" with paramValue "105" opens goods
                 * 105, type "3" with the same value opens category 105, and type "1" goes to url
                 * instead. RightEntity and BottomEntity inherit these fields, so one handler
                 * taking a LeftEntity serves all three cell kinds.
                 */
                private String type;
                private String paramKey;
                private String paramValue;
                private String url;
                private String name;

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getParamKey() {
                    return paramKey;
                }

                public void setParamKey(String paramKey) {
                    this.paramKey = paramKey;
                }

                public String getParamValue() {
                    return paramValue;
                }

                public void setParamValue(String paramValue) {
                    this.paramValue = paramValue;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            /** A cell on the right, the same fields as the left one. */
            public static class RightEntity extends LeftEntity {
            }

            /** The cell at the bottom, the same fields as the left one. */
            public static class BottomEntity extends LeftEntity {
            }
        }
    }
}
