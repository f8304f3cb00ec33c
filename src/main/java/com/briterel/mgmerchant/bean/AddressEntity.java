/*
 * Holds the address-list answer: a status code, then a body with a count and the address rows.
 * Every row field is a String, including the region ids and the default flag, so comparisons are
 * textual, for example "1".equals(is_default). A row is passed whole to the edit screen, so it
 * implements Serializable while the outer levels do not.
 */
package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses (userAddress/list): a count and the address rows.
 */
public class AddressEntity {

    /**
     * This is an int, unlike the row fields, so it reads 0 until it is set.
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

        private String count; // number of addresses, as text
        /**
         * datas is null until set. The text count is not checked against this list's size, so the
         * row count should be taken from the list.
         */
        private List<DatasBean> datas;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<DatasBean> getDatas() {
            return datas;
        }

        public void setDatas(List<DatasBean> datas) {
            this.datas = datas;
        }

        /**
         * One delivery address. Serializable because it travels to the edit screen as the "info"
         * extra. province, city and district hold region ids; address is the full text, region
         * names first.
         */
        public static class DatasBean implements Serializable {

            /**
             * address_id is a String id for the row, kept with the row when the whole row is
             * passed on.
             */
            private String address_id;
            private String consignee;
            private String mobile;
            private String zipcode;
            /**
             * province, city and district hold region ids, not names. Showing a place name from
             * these three fields alone is not possible.
             */
            private String province;
            private String city;
            private String district;
            /**
             * address already starts with the region names, so putting the province, city and
             * district names in front of it again would repeat them.
             */
            private String address;
            /**
             * is_default is a text flag, so compare it with equals. Nothing in this class keeps
             * more than one row from carrying "1".
             */
            private String is_default; // "1" for the default address

            public String getAddress_id() {
                return address_id;
            }

            public void setAddress_id(String address_id) {
                this.address_id = address_id;
            }

            public String getConsignee() {
                return consignee;
            }

            public void setConsignee(String consignee) {
                this.consignee = consignee;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getZipcode() {
                return zipcode;
            }

            public void setZipcode(String zipcode) {
                this.zipcode = zipcode;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getIs_default() {
                return is_default;
            }

            public void setIs_default(String is_default) {
                this.is_default = is_default;
            }
        }
    }
}
