/*
 * Carries one integer message code as an event payload. The constants name the codes that are sent
 * and checked.
 */
package com.briterel.mgmerchant.event;

public class EventBusUtils {

    /**
     * Codes are plain ints from 0 to 10. Senders and receivers match on these values, so changing
     * a number breaks any code that compares against it.
     */
    public static final int REFURBISH = 0;
    public static final int REFERSH = 1;
    public static final int ADDRESSRESH = 2;
    public static final int COLLECTRESH = 3;
    public static final int CHANGEROLE = 4;
    public static final int ORDINARYROLE = 5;
    public static final int ISDELETE = 6;
    public static final int DELETE = 7;
    public static final int CAREREFER = 8;
    public static final int COUNTDOWN = 9;
    public static final int BACK_DOWN = 10;

    /**
     * Set once in the constructor and never changed afterwards.
     */
    private int mMsg;

    public EventBusUtils(int msg) {
        mMsg = msg;
    }

    public int getMsg() {
        return mMsg;
    }

}
