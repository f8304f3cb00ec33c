/*
 * Holds the home category reply as a status and a body with two lists, top categories and style
 * tags. Each getter returns the stored list itself, not a copy, so changes made through a getter
 * show up in the bean. No method here parses or checks a value.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of home/category: the top categories and the style tags.
 */
public class MainCategorys implements Serializable {

    /**
     * Reads 0 when never set, because it is a primitive int.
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
         * Either list is null until set, so check each one before iterating.
         */
        private List<CategorysBean> categorys;
        private List<TagsBean> tags;

        public List<CategorysBean> getCategorys() {
            return categorys;
        }

        public void setCategorys(List<CategorysBean> categorys) {
            this.categorys = categorys;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        /**
         * A category; goods_count is integer text.
         */
        public static class CategorysBean {

            /**
             * The id is text, so compare ids with equals.
             */
            private String cat_id;
            private String cat_name;
            private String cat_img;
            /**
             * Parse this before doing arithmetic. Integer.parseInt throws NumberFormatException on
             * null or non-numeric text; for example "12" gives 12.
             */
            private String goods_count;

            public String getCat_id() {
                return cat_id;
            }

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
            }

            public String getCat_name() {
                return cat_name;
            }

            public void setCat_name(String cat_name) {
                this.cat_name = cat_name;
            }

            public String getCat_img() {
                return cat_img;
            }

            public void setCat_img(String cat_img) {
                this.cat_img = cat_img;
            }

            public String getGoods_count() {
                return goods_count;
            }

            public void setGoods_count(String goods_count) {
                this.goods_count = goods_count;
            }
        }

        /**
         * A style tag pairs an id with its words and an image, all kept as text exactly as given.
         */
        public static class TagsBean {

            private String tag_id;
            private String tag_words;
            private String tag_img;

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

            public String getTag_img() {
                return tag_img;
            }

            public void setTag_img(String tag_img) {
                this.tag_img = tag_img;
            }
        }
    }
}
