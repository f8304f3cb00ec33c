/*
 * Holds one page of bills as a status and a body. The body's maxpage gives the page count as text,
 * and datas lists this page's paid orders. Each bill records the order it paid, the pay type, the
 * amount, the pay time and the names of the goods it covered. Values are kept as text and returned
 * as set.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of orders/PayList: one page of paid orders (the bill list) and the page count.
 */
public class PayListBean implements Serializable {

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
         * The page count is text; parse it before comparing it with the page just loaded.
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
         * One bill: the order it paid, how (pay_type), the amount and pay_time in epoch seconds.
         */
        public static class DatasBean {

            private String order_id;
            /**
             * The pay type is a text code; compare it with equals, because == checks references.
             */
            private String pay_type;
            /**
             * The amount is kept as text, so no rounding happens here.
             */
            private String order_amount;
            /**
             * Epoch seconds as text; multiply by 1000 for Java millisecond time. For example,
             * "3600" gives 3600000 ms, one hour after 1970.
             */
            private String pay_time;
            /**
             * Null until set. Each entry carries only a goods name.
             */
            private List<GoodsInfoBean> goods_info;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getPay_type() {
                return pay_type;
            }

            public void setPay_type(String pay_type) {
                this.pay_type = pay_type;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public void setOrder_amount(String order_amount) {
                this.order_amount = order_amount;
            }

            public String getPay_time() {
                return pay_time;
            }

            public void setPay_time(String pay_time) {
                this.pay_time = pay_time;
            }

            public List<GoodsInfoBean> getGoods_info() {
                return goods_info;
            }

            public void setGoods_info(List<GoodsInfoBean> goods_info) {
                this.goods_info = goods_info;
            }

            /**
             * Only the goods name is kept for a bill entry; prices and images are not part of this
             * type.
             */
            public static class GoodsInfoBean {

                private String goods_name;

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }
            }
        }
    }
}
