/*
 * Pairs a supplier's checkout widgets with that supplier's order amounts, so the code that fills
 * one supplier row can find both its widgets and its values in one object. The seven widget fields
 * hold the row's own TextView, CheckBox and RelativeLayout views. The five String fields and the
 * boolean hold amounts, the coupon id and a coupon flag. Nothing here computes or checks values;
 * every member is a plain getter or setter over one field.
 */
package com.briterel.mgmerchant.bean;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;

/**
 * Every field starts as null (false for the flag) and keeps that value until its setter runs, so
 * callers must set a field before reading it.
 */
public class SupplierShop implements Serializable{
    private TextView carActName;//活动类型
    private TextView carShipMoney;//运费
    private TextView carDiscountMoney;//优惠金额
    private CheckBox carSelectUseBound;//使用满减
    private TextView carDisCountHome;//显示优惠券金额/我有几张优惠卷
    private RelativeLayout carShowDiscountLayout;//显示优惠券布局
    private RelativeLayout carCurrentDiscount;//优惠券的布局
    /**
     * All amounts are kept as text exactly as given, so any sum or comparison needs the caller to
     * parse them first, and a null or empty string must be handled there.
     */
    private String goodMoney;//商品总价
    private String disCountMoney;//优惠券价格
    /**
     * Exposed through isDisCount() and setDisCount(), following the bean naming rule for boolean
     * properties.
     */
    private boolean isDisCount;//是否有优惠券
    /**
     * Written only through setDisCountId; nothing here ties it to isDisCount or disCountMoney, so
     * those three can disagree unless callers set them together.
     */
    private String disCountId;//优惠券id
    private String shipMoney;//运费
    private String actMoney;//满减价格

    /**
     * Widgets print through their own toString, while string fields are wrapped in single quotes,
     * so an unset amount prints as goodMoney='null'.
     */
    @Override
    public String toString() {
        return "SupplierShop{" +
                "carActName=" + carActName +
                ", carShipMoney=" + carShipMoney +
                ", carDiscountMoney=" + carDiscountMoney +
                ", carSelectUseBound=" + carSelectUseBound +
                ", carDisCountHome=" + carDisCountHome +
                ", carShowDiscountLayout=" + carShowDiscountLayout +
                ", carCurrentDiscount=" + carCurrentDiscount +
                ", goodMoney='" + goodMoney + '\'' +
                ", disCountMoney='" + disCountMoney + '\'' +
                ", isDisCount=" + isDisCount +
                ", disCountId='" + disCountId + '\'' +
                ", shipMoney='" + shipMoney + '\'' +
                ", actMoney='" + actMoney + '\'' +
                '}';
    }

    public String getDisCountId() {
        return disCountId;
    }

    public void setDisCountId(String disCountId) {
        this.disCountId = disCountId;
    }

    public String getActMoney() {
        return actMoney;
    }

    public void setActMoney(String actMoney) {
        this.actMoney = actMoney;
    }

    public String getShipMoney() {
        return shipMoney;
    }

    public void setShipMoney(String shipMoney) {
        this.shipMoney = shipMoney;
    }

    public String getDisCountMoney() {
        return disCountMoney;
    }

    public void setDisCountMoney(String disCountMoney) {
        this.disCountMoney = disCountMoney;
    }

    public boolean isDisCount() {
        return isDisCount;
    }

    public void setDisCount(boolean disCount) {
        isDisCount = disCount;
    }

    public RelativeLayout getCarCurrentDiscount() {
        return carCurrentDiscount;
    }

    public void setCarCurrentDiscount(RelativeLayout carCurrentDiscount) {
        this.carCurrentDiscount = carCurrentDiscount;
    }

    public String getGoodMoney() {
        return goodMoney;
    }

    public void setGoodMoney(String goodMoney) {
        this.goodMoney = goodMoney;
    }

    public TextView getCarActName() {
        return carActName;
    }

    public void setCarActName(TextView carActName) {
        this.carActName = carActName;
    }

    public TextView getCarShipMoney() {
        return carShipMoney;
    }

    public void setCarShipMoney(TextView carShipMoney) {
        this.carShipMoney = carShipMoney;
    }

    public TextView getCarDiscountMoney() {
        return carDiscountMoney;
    }

    public void setCarDiscountMoney(TextView carDiscountMoney) {
        this.carDiscountMoney = carDiscountMoney;
    }

    public CheckBox getCarSelectUseBound() {
        return carSelectUseBound;
    }

    public void setCarSelectUseBound(CheckBox carSelectUseBound) {
        this.carSelectUseBound = carSelectUseBound;
    }

    public TextView getCarDisCountHome() {
        return carDisCountHome;
    }

    public void setCarDisCountHome(TextView carDisCountHome) {
        this.carDisCountHome = carDisCountHome;
    }

    public RelativeLayout getCarShowDiscountLayout() {
        return carShowDiscountLayout;
    }

    public void setCarShowDiscountLayout(RelativeLayout carShowDiscountLayout) {
        this.carShowDiscountLayout = carShowDiscountLayout;
    }
}
