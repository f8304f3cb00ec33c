package com.briterel.mgmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The region tree read from assets/region.txt: country lists the provinces, each province's arr its
 * cities and each city's arr its districts. Addresses store the ids.
 */
public class RegionBean implements Serializable {

    private List<AreaBean> country;

    public List<AreaBean> getCountry() {
        return country;
    }

    public void setCountry(List<AreaBean> country) {
        this.country = country;
    }

    /**
     * A province, city or district; arr holds the next level down and is absent for districts.
     */
    public static class AreaBean {

        private String id;
        private String name;
        private List<AreaBean> arr;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AreaBean> getArr() {
            return arr;
        }

        public void setArr(List<AreaBean> arr) {
            this.arr = arr;
        }
    }
}
