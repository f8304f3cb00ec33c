/*
 * Stand-in for the Baichuan IM UI customisation points (the IM service is not available here, see
 * com.alibaba.mobileim.YWAPI).
 */
package com.alibaba.mobileim.aop;

/** Places of the IM screens an app may customise. */
public enum PointCutEnum {
    /** The conversation list screen. */
    CONVERSATION_FRAGMENT_UI_POINTCUT
}
