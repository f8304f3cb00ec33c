/*
 * Holds the common/childCategory answer as a nested tree: status, then body, whose categorys list
 * gives each child category a name and an arrs list of its sub-categories. Each level is a plain
 * holder whose getters return the stored object itself, not a copy, so a caller that changes a
 * list or an item changes this tree. The only field not taken from the answer is tag, which the
 * drawer writes and reads while the tree is on screen.
 */
package com.briterel.mgmerchant.bean;

import java.util.List;

/**
 * Child categories of a category (common/childCategory), each with its own sub-categories for the
 * filter drawer.
 */
public class ChildCategoryBean {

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
         * Stays null until setCategorys runs, so a body that never had categorys set gives null
         * here rather than an empty list.
         */
        private List<CategorysBean> categorys;

        public List<CategorysBean> getCategorys() {
            return categorys;
        }

        public void setCategorys(List<CategorysBean> categorys) {
            this.categorys = categorys;
        }

        public static class CategorysBean {

            private String cat_name;
            private List<ArrsBean> arrs;

            public String getCat_name() {
                return cat_name;
            }

            public void setCat_name(String cat_name) {
                this.cat_name = cat_name;
            }

            public List<ArrsBean> getArrs() {
                return arrs;
            }

            public void setArrs(List<ArrsBean> arrs) {
                this.arrs = arrs;
            }

            public static class ArrsBean {

                private String cat_id;
                private String cat_name;
                /**
                 * Drawer row folded or not, kept on the first item; client state.
                 */
                private boolean tag;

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

                /**
                 * Defaults to false until the drawer sets it, so untouched rows all read the same.
                 */
                public boolean isTag() {
                    return tag;
                }

                public void setTag(boolean tag) {
                    this.tag = tag;
                }
            }
        }
    }
}
