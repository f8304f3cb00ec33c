/*
 * A single mutable EventBus message whose type string tells subscribers which of the other fields
 * to read. Fields a type does not use keep their Java defaults: 0, false or null.
 */
package com.briterel.mgmerchant.event;

import java.util.ArrayList;

/**
 * EventBus 事件, 用 type 区分用途, 其余字段按 type 取用:
 * "1"/"2"/"3" 购物车勾选(tposi 店铺下标, position 商品下标, nPosi 规格下标, check 是否勾选),
 * "4" 改数量(onePrince 金额变化), "5" 刷新购物车, "6"/"13"/"16" 选中分类(catId, catName),
 * "7" 供货商数据变化, "8" 商品参数(position, catName, attrList), "11"/"12" 列表样式,
 * "14" 地址变化, "15" 订单变化, "19" 供货商申请提交。
 */
public class CartEvent {

    /**
     * Compared as text, so the codes must be sent as the exact strings listed, such as "5", not as
     * numbers.
     */
    private String type;
    /**
     * Index meaning depends on type: the goods row for the cart events, the entry of the parameter
     * list for "8".
     */
    private int position;
    private int tposi;
    private int nPosi;
    private boolean check;
    private double onePrince;
    private String catId;
    private String catName;
    /**
     * The setter stores the caller's list itself, so later changes made by the poster are visible
     * to subscribers.
     */
    private ArrayList<String> attrList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTposi() {
        return tposi;
    }

    public void setTposi(int tposi) {
        this.tposi = tposi;
    }

    public int getnPosi() {
        return nPosi;
    }

    public void setnPosi(int nPosi) {
        this.nPosi = nPosi;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public double getOnePrince() {
        return onePrince;
    }

    public void setOnePrince(double onePrince) {
        this.onePrince = onePrince;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public ArrayList<String> getAttrList() {
        return attrList;
    }

    public void setAttrList(ArrayList<String> attrList) {
        this.attrList = attrList;
    }
}
