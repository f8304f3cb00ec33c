package com.briterel.mgmerchant.bean;

import java.util.List;

/**
 * Goods suggested under the cart (goods/shoppingCartGoods).
 */
public class GetGoodsBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public void setDatas(List<DatasBean> datas) {
            this.datas = datas;
        }

        /** A suggested goods: the same fields as any goods in a list. */
        public static class DatasBean extends GoodBeanDemo {
        }
    }
}
