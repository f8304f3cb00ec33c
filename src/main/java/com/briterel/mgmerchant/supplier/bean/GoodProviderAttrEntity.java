/*
 * Holds the attribute list the server returns for a goods type, deserialized with fastjson. Each
 * attribute carries its id, name, category and the values the supplier may choose from. attrTitle
 * is the one field filled on the device rather than by the reply.
 */
package com.briterel.mgmerchant.supplier.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of common/attrs: the attributes of a goods type with their possible values.
 */
public class GoodProviderAttrEntity implements Serializable {

    /**
     * Null when the reply has no body; readers must check before calling getAttrs.
     */
    private BodyEntity body;

    public BodyEntity getBody() {
        return body;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public static class BodyEntity {

        /**
         * One entry per attribute of the type, in the order the server sends them.
         */
        private List<AttrsEntity> attrs;

        public List<AttrsEntity> getAttrs() {
            return attrs;
        }

        public void setAttrs(List<AttrsEntity> attrs) {
            this.attrs = attrs;
        }

        /**
         * One attribute. attrTitle is not sent: the screen sets it to the values the supplier
         * picked, and replaces attr_values with them.
         */
        public static class AttrsEntity {

            private String attr_id;
            private String attr_name;
            private String cat_id;
            /**
             * The selectable values at first; the screen may later replace them with the
             * supplier's picks, so after that it no longer holds the full set.
             */
            private ArrayList<String> attr_values;
            /**
             * Stays null after parsing until the screen sets it.
             */
            private String attrTitle;

            public String getAttr_id() {
                return attr_id;
            }

            public void setAttr_id(String attr_id) {
                this.attr_id = attr_id;
            }

            public String getAttr_name() {
                return attr_name;
            }

            public void setAttr_name(String attr_name) {
                this.attr_name = attr_name;
            }

            public String getCat_id() {
                return cat_id;
            }

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
            }

            public ArrayList<String> getAttr_values() {
                return attr_values;
            }

            public void setAttr_values(ArrayList<String> attr_values) {
                this.attr_values = attr_values;
            }

            public String getAttrTitle() {
                return attrTitle;
            }

            public void setAttrTitle(String attrTitle) {
                this.attrTitle = attrTitle;
            }
        }
    }
}
