/*
 * Holds one page of exchange orders: a status code, then a body with maxpage and the rows. Each
 * row gives the order id, the supplier name, an amount and its goods lines. The goods lines reuse
 * BackGoodsBean, the class also used for order goods, so one goods type serves both the order
 * screens and the exchange screens.
 */
package com.briterel.mgmerchant.bean;

import java.util.List;

/**
 * One page of the user's exchange orders (backOrder/orderList).
 */
public class BackOrderBean {

    /**
     * This reads 0 until it is set, since it is an int.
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
         * maxpage is text, so it must be parsed before comparing it with a numeric page counter,
         * for example "3" becoming 3. A null value cannot be parsed.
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

        public static class DatasBean {

            /**
             * This list holds order_id as text, while BackInfoEntity sends order_id as an int.
             * Going from one to the other needs Integer.parseInt.
             */
            private String order_id;
            private String supplier_name;
            private String refund_money_2; // amount shown for the exchange order
            /**
             * Because these are BackGoodsBean lines, each one also carries the client-only
             * inputNumber field, which the server does not fill.
             */
            private List<BackGoodsBean> back_goods;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getSupplier_name() {
                return supplier_name;
            }

            public void setSupplier_name(String supplier_name) {
                this.supplier_name = supplier_name;
            }

            public String getRefund_money_2() {
                return refund_money_2;
            }

            public void setRefund_money_2(String refund_money_2) {
                this.refund_money_2 = refund_money_2;
            }

            public List<BackGoodsBean> getBack_goods() {
                return back_goods;
            }

            public void setBack_goods(List<BackGoodsBean> back_goods) {
                this.back_goods = back_goods;
            }
        }
    }
}
