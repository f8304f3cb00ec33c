package com.briterel.mgmerchant.supplier.bean;

import java.io.Serializable;

/**
 * One attribute value of a goods combination: the attribute id and the value.
 */
public class AttriButeEntity implements Serializable {

    private String attr_id;
    private String attr_value;

    public String getAttr_id() {
        return attr_id;
    }

    public void setAttr_id(String attr_id) {
        this.attr_id = attr_id;
    }

    public String getAttr_value() {
        return attr_value;
    }

    public void setAttr_value(String attr_value) {
        this.attr_value = attr_value;
    }
}
