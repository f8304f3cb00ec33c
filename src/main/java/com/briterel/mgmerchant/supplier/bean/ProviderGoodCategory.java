/*
 * Models the goods-type reply as nested beans: an int status, then a body whose types list gives
 * each type's cat_id and cat_name as text. Callers walk getBody().getTypes(). Body and types start
 * null and stay null until their setters run, so each step needs a null check.
 */
package com.briterel.mgmerchant.supplier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of common/goodsType: the goods types a supplier can choose from.
 */
public class ProviderGoodCategory implements Serializable {

    private int status;
    private BodyEntity body;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public BodyEntity getBody() {
        return body;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public static class BodyEntity {

        private List<TypesEntity> types;

        public List<TypesEntity> getTypes() {
            return types;
        }

        public void setTypes(List<TypesEntity> types) {
            this.types = types;
        }

        public static class TypesEntity {

            /**
             * The id is text, not a number, so compare it with equals.
             */
            private String cat_id;
            private String cat_name;

            public String getCat_id() {
                return cat_id;
            }

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
            }

            public String getCat_name() {
                return cat_name;
            }

            public void setCat_name(String cat_name) {
                this.cat_name = cat_name;
            }
        }
    }
}
