/*
 * Groups two independent nested holder types and has no fields of its own, so an outer instance
 * carries nothing. Callers work with HomeAdListBean.SuppliedBean and HomeAdListBean.AdBean
 * directly.
 */
package com.briterel.mgmerchant.bean;

public class HomeAdListBean {

    /**
     * Wraps one supplier_id string, which stays null until its setter runs.
     */
    public static class SuppliedBean {

        private String supplier_id;

        public String getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }
    }

    /**
     * Five string fields, each set and read with no checks. The ids are text, so compare two of
     * them with equals rather than ==, and treat null as not set.
     */
    public static class AdBean {

        private String grade_id;
        private String tag_words;
        private String tag_id;
        private String cat_id;
        private String my_title;

        public String getGrade_id() {
            return grade_id;
        }

        public void setGrade_id(String grade_id) {
            this.grade_id = grade_id;
        }

        public String getTag_words() {
            return tag_words;
        }

        public void setTag_words(String tag_words) {
            this.tag_words = tag_words;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getMy_title() {
            return my_title;
        }

        public void setMy_title(String my_title) {
            this.my_title = my_title;
        }
    }
}
