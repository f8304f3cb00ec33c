/*
 * Holds one page of system messages as a status and a body. The body's maxpage is the page count
 * as text, and datas holds this page's messages. Each message carries a title, an icon, a type
 * code, the param that the type opens and add_time. Values are stored and returned as set, without
 * parsing.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of information/list: one page of system messages and the page count.
 */
public class MessageBean implements Serializable {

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
         * The page count is text; parse it before comparing it with the current page number.
         */
        private String maxpage;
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

        /**
         * One message. type "0" notice, "1" order, "2" goods, "3" activity; param is the order id,
         * goods id or URL that type opens; add_time is in epoch seconds.
         */
        public static class DatasBean {

            private String info_title;
            private String info_icon;
            /**
             * The type is kept as text, so param can only be read correctly once the type is
             * known; for example, type "1" means param holds an order id.
             */
            private String type;
            private String param;
            /**
             * Epoch seconds as text. Java millisecond times need it multiplied by 1000; for
             * example, "60" becomes 60000 ms. Without that step the time falls near 1970.
             */
            private String add_time;

            public String getInfo_title() {
                return info_title;
            }

            public void setInfo_title(String info_title) {
                this.info_title = info_title;
            }

            public String getInfo_icon() {
                return info_icon;
            }

            public void setInfo_icon(String info_icon) {
                this.info_icon = info_icon;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getParam() {
                return param;
            }

            public void setParam(String param) {
                this.param = param;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }
        }
    }
}
