/*
 * Holds one page of goods as an int status and a body. The body's maxpage gives the page count and
 * its datas list holds this page's goods as GoodBeanDemo items. Every getter returns exactly what
 * its setter stored.
 */
package com.briterel.mgmerchant.bean;

import java.util.List;

/**
 * One page of goods (recommended goods, search results, a category's goods).
 */
public class HomeRecommentBean {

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
         * The page count is text, so callers parse it before comparing it with a page number; it
         * is null if never set.
         */
        private String maxpage;
        private List<GoodBeanDemo> datas;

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
