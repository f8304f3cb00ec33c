/*
 * Holds one goods category as plain string fields with getters and setters, plus a list of its
 * child categories. The nested SonCateEntity has the same fields plus cat_img and its own sonCate
 * list, so a category tree can nest to any depth below the top level. No logic runs here. Callers
 * read and fill the fields directly, and any list stays null until a setter assigns it.
 */
package com.briterel.mgmerchant.supplier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>商品分类</p>
 */
public class CategoryEntity implements Serializable{

    private String cat_id;
    private String cat_name;
    /**
     * sort_order and grade are held as text, so comparing them as strings orders "10" before "9".
     * Callers must parse them to sort numerically.
     */
    private String sort_order;
    private String grade;
    /**
     * Child categories of this entry. Nothing here creates the list, so code walking the tree must
     * handle null as well as empty.
     */
    private List<SonCateEntity> sonCate;

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setSonCate(List<SonCateEntity> sonCate) {
        this.sonCate = sonCate;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getSort_order() {
        return sort_order;
    }

    public String getGrade() {
        return grade;
    }

    public List<SonCateEntity> getSonCate() {
        return sonCate;
    }

    /**
     * One child category. cat_img is the only field the top level lacks.
     */
    public static class SonCateEntity {

        private String cat_id;
        private String cat_name;
        private String cat_img;
        private String sort_order;
        private String grade;
        /**
         * Self-referencing list that makes the tree recursive. A walk ends on a null or empty
         * list.
         */
        private List<SonCateEntity> sonCate;

        public String getCat_img() {
            return cat_img;
        }

        public void setCat_img(String cat_img) {
            this.cat_img = cat_img;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public void setSort_order(String sort_order) {
            this.sort_order = sort_order;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setSonCate(List<SonCateEntity> sonCate) {
            this.sonCate = sonCate;
        }

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getSort_order() {
            return sort_order;
        }

        public String getGrade() {
            return grade;
        }

        public List<SonCateEntity> getSonCate() {
            return sonCate;
        }

    }

}
