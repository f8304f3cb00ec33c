/*
 * Carries one reply for a shop page: an int status and a body. The body's header fields describe
 * the shop, and its datas list holds the current page of goods. maxpage gives the page count as
 * text beside that page.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of supplier/detail, supplier/supplierGoods and goods/recommend: the shop header (banner,
 * logo, name, followers, whether followed) and one page of goods.
 */
public class ShopHeadBean implements Serializable {

    /**
     * This is a primitive int, so a reply without a status leaves it at 0 rather than null.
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

        private String supplier_name;
        private String supplier_logo;
        private String supplier_banner;
        private String collect_count;
        /**
         * The followed flag is kept as text, so checks must compare strings with equals, not ==.
         * It is null if the reply has no such value.
         */
        private String is_collect;
        /**
         * The page count is text and must be parsed before it is compared with a page number; for
         * example, Integer.parseInt("3") gives 3.
         */
        private String maxpage;
        /**
         * The getter returns the same list object the setter received, so appending a later page
         * into it changes what this bean holds. It may be null or empty.
         */
        private List<GoodBeanDemo> datas;

        public String getSupplier_name() {
            return supplier_name;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

        public String getSupplier_logo() {
            return supplier_logo;
        }

        public void setSupplier_logo(String supplier_logo) {
            this.supplier_logo = supplier_logo;
        }

        public String getSupplier_banner() {
            return supplier_banner;
        }

        public void setSupplier_banner(String supplier_banner) {
            this.supplier_banner = supplier_banner;
        }

        public String getCollect_count() {
            return collect_count;
        }

        public void setCollect_count(String collect_count) {
            this.collect_count = collect_count;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(String is_collect) {
            this.is_collect = is_collect;
        }

        public String getMaxpage() {
            return maxpage;
        }

        public void setMaxpage(String maxpage) {
            this.maxpage = maxpage;
        }

        public List<GoodBeanDemo> getDatas() {
            return datas;
        }

        public void setDatas(List<GoodBeanDemo> datas) {
            this.datas = datas;
        }
    }
}
