/*
 * Holds one page of followed shops: status, then body with maxpage and a datas list in which each
 * entry gives a supplier's id, name, logo and follower count. All values are kept as the strings
 * received and returned unchanged by the getters.
 */
package com.briterel.mgmerchant.bean;

import java.util.List;

/**
 * The shops the user follows.
 */
public class CollectShopBean {

    private int status;
    /**
     * Null until setBody runs, so callers reading getBody().getDatas() must check both levels.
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

        /**
         * Count of pages as text, not a number; callers paging through the list need to parse it.
         */
        private String maxpage;
        /**
         * Null until setDatas is called, so an unset page gives null rather than an empty list.
         */
        private List<DatasBean> datas;

        public String getMaxpage() {
            return maxpage;
        }

        public void setMaxpage(String maxpage) {
            this.maxpage = maxpage;
        }

        public List<DatasBean> getDatas() {
            return datas;
        }

        public void setDatas(List<DatasBean> datas) {
            this.datas = datas;
        }

        public static class DatasBean {

            private String supplier_id;
            private String supplier_name;
            private String supplier_logo;
            private String collect_count; // number of followers

            public String getSupplier_id() {
                return supplier_id;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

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

            public String getCollect_count() {
                return collect_count;
            }

            public void setCollect_count(String collect_count) {
                this.collect_count = collect_count;
            }
        }
    }
}
