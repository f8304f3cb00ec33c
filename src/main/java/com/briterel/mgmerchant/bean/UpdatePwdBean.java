package com.briterel.mgmerchant.bean;

import java.io.Serializable;

/**
 * Reply of user/passwordUpdate; only its status is read, 200 meaning the new password is set.
 */
public class UpdatePwdBean implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
