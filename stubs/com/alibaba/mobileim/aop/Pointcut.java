/*
 * Stand-in for the Baichuan IM customisation point handed to custom UI classes (the IM service is
 * not available here, see com.alibaba.mobileim.YWAPI).
 */
package com.alibaba.mobileim.aop;

/** The IM screen a custom UI class is attached to (here the conversation list fragment). */
public interface Pointcut {
}
