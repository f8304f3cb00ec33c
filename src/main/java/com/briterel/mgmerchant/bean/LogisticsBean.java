package com.briterel.mgmerchant.bean;

/**
 * Answer of orders/logistics; only the status is read.
 */
public class LogisticsBean {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
