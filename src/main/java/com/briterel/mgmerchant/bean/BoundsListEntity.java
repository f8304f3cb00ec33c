/*
 * Flat holder for one coupon row: its id, type, amount, threshold, supplier name and validity
 * window. Every value is a String, so amounts need parsing before any arithmetic, and the dates
 * need parsing before comparing them with the clock.
 */
package com.briterel.mgmerchant.bean;

/**
 * One coupon (bonus/listNew, body.datas). type "1" is a supplier's coupon usable at checkout, "2" a
 * platform one; the dates are Unix seconds.
 */
public class BoundsListEntity {

    private String bonus_id;
    /**
     * type is a text code, compared as a string with "1" or "2" rather than as a number.
     */
    private String type;
    private String type_money; // amount taken off
    private String min_goods_amount; // least goods total the coupon applies to
    private String supplier_name;
    /**
     * use_start_date is in Unix seconds, given as text. Java Date and System.currentTimeMillis use
     * milliseconds, so multiply by 1000. For example, "1500000000" becomes 1500000000000 ms.
     */
    private String use_start_date;
    /**
     * use_end_date uses the same seconds-as-text form as use_start_date. Comparing it with the
     * clock means dividing currentTimeMillis by 1000, or multiplying this value by 1000.
     */
    private String use_end_date;

    public String getBonus_id() {
        return bonus_id;
    }

    public void setBonus_id(String bonus_id) {
        this.bonus_id = bonus_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_money() {
        return type_money;
    }

    public void setType_money(String type_money) {
        this.type_money = type_money;
    }

    public String getMin_goods_amount() {
        return min_goods_amount;
    }

    public void setMin_goods_amount(String min_goods_amount) {
        this.min_goods_amount = min_goods_amount;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getUse_start_date() {
        return use_start_date;
    }

    public void setUse_start_date(String use_start_date) {
        this.use_start_date = use_start_date;
    }

    public String getUse_end_date() {
        return use_end_date;
    }

    public void setUse_end_date(String use_end_date) {
        this.use_end_date = use_end_date;
    }
}
