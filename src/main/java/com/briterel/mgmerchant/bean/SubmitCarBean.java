package com.briterel.mgmerchant.bean;

import java.util.List;

/**
 * Built on the goods detail screen, not parsed: the rows of the spec and quantity popup, and the
 * request sent as JSON to cart/add2.
 */
public class SubmitCarBean {

    /**
     * The cart/add2 payload: the goods and its rows with a quantity above zero.
     */
    public static class SubmitCar {

        private String goods_id;
        private List<SubmitInfo> attr;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public List<SubmitInfo> getAttr() {
            return attr;
        }

        public void setAttr(List<SubmitInfo> attr) {
            this.attr = attr;
        }
    }

    /**
     * One combination of the first, second and optional third attribute values. attributes holds
     * their goods_attr ids sorted ascending; goods_number (the chosen quantity) and storeNum (the
     * stock) are integer text.
     */
    public static class SubmitInfo {

        private Integer colorId;
        private String colorName;
        private String twoName;
        private String threeName;
        private List<Integer> attributes;
        private String storeNum;
        private String goods_number;

        public Integer getColorId() {
            return colorId;
        }

        public void setColorId(Integer colorId) {
            this.colorId = colorId;
        }

        public String getColorName() {
            return colorName;
        }

        public void setColorName(String colorName) {
            this.colorName = colorName;
        }

        public String getTwoName() {
            return twoName;
        }

        public void setTwoName(String twoName) {
            this.twoName = twoName;
        }

        public String getThreeName() {
            return threeName;
        }

        public void setThreeName(String threeName) {
            this.threeName = threeName;
        }

        public List<Integer> getAttributes() {
            return attributes;
        }

        public void setAttributes(List<Integer> attributes) {
            this.attributes = attributes;
        }

        public String getStoreNum() {
            return storeNum;
        }

        public void setStoreNum(String storeNum) {
            this.storeNum = storeNum;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }
    }

    /**
     * Summary line of one first-attribute value: its name and the chosen quantities as text.
     */
    public static class SubmitNumber {

        private String colorName;
        private String colorValue;

        public String getColorName() {
            return colorName;
        }

        public void setColorName(String colorName) {
            this.colorName = colorName;
        }

        public String getColorValue() {
            return colorValue;
        }

        public void setColorValue(String colorValue) {
            this.colorValue = colorValue;
        }
    }
}
