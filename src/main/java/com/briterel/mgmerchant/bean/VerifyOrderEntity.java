package com.briterel.mgmerchant.bean;

import java.io.Serializable;

/**
 * Reply of orders/verifyOrder; only its status is read, 200 meaning the cart may be turned into an
 * order.
 */
public class VerifyOrderEntity implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
