package com.briterel.mgmerchant.bean;

/**
 * Answer of orders/copy, which puts an order's goods back into the cart; only the status is read.
 */
public class CopyOrderBean {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
