/*
 * Models a shopping cart as three nested LinkedHashMaps kept in insertion order: supplier id to
 * CartSupplierBean, goods id to CartGoodsBean, and specification key to CartGoodsAttrs holding
 * quantity and stock. Adds flow top-down through addSupplier, AddGoods and AddAttr, each creating
 * the missing level or merging into the existing one; updates walk the same path but set a
 * quantity instead of adding. The specification key is the attribute id list's toString, such as
 * "[3, 7]", or the goods name when that list is empty, and every lookup by id list repeats that
 * rule.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CartDataBean implements Serializable {

    private LinkedHashMap<Integer,CartSupplierBean>  supplierBeans = new LinkedHashMap<>();


    /**
     * Returns the live map, so changes made by callers change the cart itself.
     */
    public LinkedHashMap<Integer, CartSupplierBean> getSupplierBeans() {
        return supplierBeans;
    }


    /**
     * Sums goods_number over every specification of goods_id across all suppliers. Example: one
     * supplier holds "[3, 7]" qty 2 and "[4]" qty 1 of goods 111, another holds qty 1, giving 4.
     * An empty cart or unknown id gives 0.
     */
    public int getGoodsNum(int goods_id){
        int num = 0;
        if(supplierBeans != null && supplierBeans.size() > 0){
            for(Integer supplierID:supplierBeans.keySet()){
                if(supplierBeans.get(supplierID).getGoods().containsKey(goods_id)){
                    CartSupplierBean.CartGoodsBean b = supplierBeans.get(supplierID).getGoods().get(goods_id);
                    for(String key:b.getAttr().keySet()){
                        num = num+b.getAttr().get(key).getGoods_number();
                    }
                }
            }
        }
        return num;
    }
    /**
     * Returns the quantity of the first specification of goods_id, in supplier then insertion
     * order, whose cart_text equals the argument, or 0 when none does. cart_text must not be null,
     * since equals is called on it.
     */
    public int getGoodsNumByAttrs(int goods_id,String cart_text){
        if(supplierBeans != null && supplierBeans.size() > 0){
            for(Integer supplierID:supplierBeans.keySet()){
                if(supplierBeans.get(supplierID).getGoods().containsKey(goods_id)){
                    CartSupplierBean.CartGoodsBean b = supplierBeans.get(supplierID).getGoods().get(goods_id);
                    for(String key:b.getAttr().keySet()){
                        if(cart_text.equals(b.getAttr().get(key).getCart_text())){
                            return b.getAttr().get(key).getGoods_number();
                        }
                    }
                }
            }
        }
        return 0;
    }
    /**
     * The supplier bucket is created on the first item for supplier_id; later calls merge into it
     * through AddGoods.
     */
    public void addSupplier(int supplier_id,
                            String good_name,
                            String min_limit,
                            String max_limit,
                            String good_thumb,
                            String good_price,
                            int goods_id,
                            String cart_text,
                            ArrayList<Integer> goods_attr_id,
                            int goods_number,
                            String goods_sn,
                            int goods_stock){
        if(!supplierBeans.containsKey(supplier_id)){
            CartSupplierBean cpn = new CartSupplierBean();
            cpn.setSupplier_id(supplier_id);
            cpn.AddGoods(good_name,min_limit,max_limit,good_thumb,good_price,supplier_id,goods_id,cart_text,goods_attr_id,goods_number,goods_sn,goods_stock);
            supplierBeans.put(supplier_id,cpn);
        }else{
            CartSupplierBean cpn = supplierBeans.get(supplier_id);
            cpn.AddGoods(good_name,min_limit,max_limit,good_thumb,good_price,supplier_id,goods_id,cart_text,goods_attr_id,goods_number,goods_sn,goods_stock);
        }
    }
    public void RemoveSupplier(int supplier_id){
        supplierBeans.remove(supplier_id);
    }
    /**
     * Sets, not adds, the quantity of one specification. Supplier, goods and key must already
     * exist, since each get result is dereferenced without a check; goods_name serves as the key
     * only when goods_attr_id is empty.
     */
    public void updateSupplier(int supplier_id,int goods_id,ArrayList<Integer> goods_attr_id,int goods_number,String goods_name){
        supplierBeans.get(supplier_id).UpdateGoods(goods_id,goods_attr_id,goods_number,goods_name);
    }

    /**
     * For each attribute group, finds the value whose goods_attr_id equals the group's selected
     * onAttr id and emits "name:value"; groups with no match are skipped. The result is the list's
     * toString, e.g. Color with White selected and Size with L selected give "[Color:White,
     * Size:L]", and an empty input gives "[]".
     */
    public String ConvertAttrText(List<GoodsViewBean.BodyBean.DatasBean.AttributesBean> attrs){
        List<String> attrText = new ArrayList<>();
        for(int i=0;i<attrs.size();i++){
            for(int j=0;j<attrs.get(i).getAttrs().size();j++){
                if(attrs.get(i).getAttrs().get(j).getGoods_attr_id().equals(attrs.get(i).getOnAttr().getGoods_attr_id())){
                    attrText.add(attrs.get(i).getAttr_name()+":"+attrs.get(i).getAttrs().get(j).getAttr_value());
                    break;
                }
            }
        }
        return attrText.toString();
    }

    @Override
    public String toString() {
        return "CartDataBean{" +
                "supplierBeans=" + supplierBeans +
                '}';
    }

    /**
     * One supplier's share of the cart; goods is keyed by goods id in insertion order.
     */
    public static class CartSupplierBean implements Serializable{
        private int supplier_id;
        private LinkedHashMap<Integer,CartGoodsBean>  goods = new LinkedHashMap<>();

        @Override
        public String toString() {
            return "CartSupplierBean{" +
                    "supplier_id=" + supplier_id +
                    ", goods=" + goods +
                    '}';
        }

        public int getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(int supplier_id) {
            this.supplier_id = supplier_id;
        }

        public LinkedHashMap<Integer, CartGoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(LinkedHashMap<Integer, CartGoodsBean> goods) {
            this.goods = goods;
        }

        /**
         * Header fields (name, thumb, price, limits, sn) are taken only when goods_id is first
         * added; later calls for the same goods pass just the specification data to AddAttr, so
         * differing header values are dropped.
         */
        public void AddGoods(String good_name,
                             String min_limit,
                             String max_limit,
                             String good_thumb,
                             String good_price,
                             int supplier_id,int goods_id,String cart_text,ArrayList<Integer> goods_attr_id,int goods_number,String goods_sn,int goods_stock){
            if(!goods.containsKey(goods_id)){
                CartGoodsBean goodsBean = new CartGoodsBean();
                goodsBean.setGoods_id(goods_id);
                goodsBean.setGoods_name(good_name);
                goodsBean.setGoods_thumb(good_thumb);
                goodsBean.setGoods_price(good_price);
                goodsBean.setSupplier_id(supplier_id);
                goodsBean.setMin_limit(min_limit);
                goodsBean.setMax_limit(max_limit);
                goodsBean.AddAttr(cart_text,goods_attr_id,goods_number,good_name,goods_stock);
                goodsBean.setGoods_sn(goods_sn);
                goods.put(goods_id,goodsBean);
            }else{
                CartGoodsBean goodsBean = goods.get(goods_id);
                goodsBean.AddAttr(cart_text,goods_attr_id,goods_number,good_name,goods_stock);
            }
        }
        public void RemoveGoods(int goods_id){
            goods.remove(goods_id);
        }
        public void UpdateGoods(int goods_id,ArrayList<Integer> goods_attr_id,int goods_number,String goods_name){
            goods.get(goods_id).UpdateAttrNumber(goods_attr_id,goods_number,goods_name);
        }
        /**
         * One product in the cart: header data plus one CartGoodsAttrs per specification; limits
         * and price are kept as the strings passed in.
         */
        public static class CartGoodsBean implements Serializable{
            private String min_limit; // 允许的最小购买量
            private String max_limit; // 允许的最大购买量
            private int supplier_id; // 供应商id
            private String goods_name; // 商品名称
            private String goods_sn; //商品号
            private String goods_thumb;
            private String goods_price;
            private int goods_id;
            /**
             * Keyed by the specification key built in AddAttr.
             */
            private LinkedHashMap<String,CartGoodsAttrs> attr = new LinkedHashMap<>();

            @Override
            public String toString() {
                return "CartGoodsBean{" +
                        "min_limit='" + min_limit + '\'' +
                        ", max_limit='" + max_limit + '\'' +
                        ", supplier_id=" + supplier_id +
                        ", goods_name='" + goods_name + '\'' +
                        ", goods_thumb='" + goods_thumb + '\'' +
                        ", goods_price='" + goods_price + '\'' +
                        ", goods_id=" + goods_id +
                        ", goods_sn='" + goods_sn + '\'' +
                        ", attr=" + attr +
                        '}';
            }

            public String getGoods_name() {
                return goods_name;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public LinkedHashMap<String, CartGoodsAttrs> getAttr() {
                return attr;
            }

            public int getSupplier_id() {
                return supplier_id;
            }

            public void setSupplier_id(int supplier_id) {
                this.supplier_id = supplier_id;
            }

            public String getMin_limit() {
                return min_limit;
            }

            public void setMin_limit(String min_limit) {
                this.min_limit = min_limit;
            }

            public String getMax_limit() {
                return max_limit;
            }

            public void setMax_limit(String max_limit) {
                this.max_limit = max_limit;
            }

            public String getGoods_sn() {
                return goods_sn;
            }
            public void setGoods_sn(String goods_sn) {
                this.goods_sn = goods_sn;
            }
            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
            }

            public void AddAttr(String cart_text,ArrayList<Integer> goods_attr_id,int goods_number,String goods_name,int goods_stock){
                // A list [3, 7] gives key "[3, 7]"; an empty list gives "[]", which is replaced by
                // goods_name so a product without specifications still gets a key.
                String key = goods_attr_id.toString();
                if(key.equals("[]")){
                    key = goods_name;
                }
                // A new key stores all given fields; an existing key only adds to goods_number,
                // e.g. 2 then 1 gives 3, and keeps the cart_text, name and stock it first stored.
                if(!attr.containsKey(key)){
                    CartGoodsAttrs goodAttr = new CartGoodsAttrs();
                    goodAttr.setGoods_number(goods_number);
                    goodAttr.setCart_text(cart_text);
                    goodAttr.setGoods_attr_id(goods_attr_id);
                    goodAttr.setGoods_name(goods_name);
                    goodAttr.setGoods_stock(goods_stock);
                    attr.put(key,goodAttr);
                }else{
                    attr.get(key).setGoods_number(attr.get(key).getGoods_number()+goods_number);
                }
            }
            /**
             * Same key rule as AddAttr; an unknown key leaves the map unchanged.
             */
            public void RemoveAttr(ArrayList<Integer> goods_attr_id,String goods_name){
                if(goods_attr_id.toString().equals("[]")){
                    attr.remove(goods_name);
                }else{
                    attr.remove(goods_attr_id.toString());
                }
            }
            /**
             * Replaces the quantity; the key must exist, since the get result is dereferenced
             * directly.
             */
            public void UpdateAttrNumber(ArrayList<Integer> goods_attr_id,int goods_number,String goods_name){
                if(goods_attr_id.toString().equals("[]")){
                    attr.get(goods_name).setGoods_number(goods_number);
                }else{
                    attr.get(goods_attr_id.toString()).setGoods_number(goods_number);
                }
            }
            /**
             * Same key rule and existence requirement as UpdateAttrNumber, applied to stock.
             */
            public void UpdateAttrStock(ArrayList<Integer> goods_attr_id,int goods_stock,String goods_name){
                if(goods_attr_id.toString().equals("[]")){
                    attr.get(goods_name).setGoods_stock(goods_stock);
                }else{
                    attr.get(goods_attr_id.toString()).setGoods_stock(goods_stock);
                }
            }
            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public void setAttr(LinkedHashMap<String, CartGoodsAttrs> attr) {
                this.attr = attr;
            }

            /**
             * Quantity and stock for one specification of a product.
             */
            public static class CartGoodsAttrs implements Serializable{
                private String cart_text; // 规格描述，如：颜色：白色，尺寸：L
                /**
                 * Stored as given by the setter; AddAttr derives this entry's map key from the
                 * same list.
                 */
                private ArrayList<Integer> goods_attr_id;
                private String goods_name;  // 规格的商品名称
                private int goods_number; // 规格的购买数量
                private int goods_stock; // 规格的库存

                @Override
                public String toString() {
                    return "CartGoodsAttrs{" +
                            "cart_text='" + cart_text + '\'' +
                            ", goods_name='" + goods_name + '\'' +
                            ", goods_attr_id=" + goods_attr_id +
                            ", goods_number=" + goods_number +
                            ", goods_stock=" + goods_stock +
                            '}';
                }

                public int getGoods_stock() {
                    return goods_stock;
                }

                public void setGoods_stock(int goods_stock) {
                    this.goods_stock = goods_stock;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getCart_text() {
                    return cart_text;
                }

                public void setCart_text(String cart_text) {
                    this.cart_text = cart_text;
                }

                public void setGoods_number(int goods_number) {
                    this.goods_number = goods_number;
                }

                public int getGoods_number() {
                    return goods_number;
                }

                public void setGoods_attr_id(ArrayList<Integer> goods_attr_id) {
                    this.goods_attr_id = goods_attr_id;
                }

                public ArrayList<Integer> getGoods_attr_id() {
                    return goods_attr_id;
                }

                /**
                 * Drops the first and last characters of the list's toString, leaving the ids
                 * without brackets: [3, 7] becomes "3, 7", and an empty list gives an empty
                 * string.
                 */
                public  String toKey(){
                    String sPro = (getGoods_attr_id().toString()).substring(1, (getGoods_attr_id().toString()).length());
                    String sRes = sPro.substring(0,sPro.length()-1);
                    return sRes;
                }

            }
        }
    }

}
