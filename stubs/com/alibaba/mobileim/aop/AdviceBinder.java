/*
 * Stand-in for the Baichuan IM binder of custom UI classes (the IM service is not available here,
 * see com.alibaba.mobileim.YWAPI).
 */
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

/** Which app class customises which IM screen. */
public final class AdviceBinder {

    private static final Map<PointCutEnum, Class<?>> ADVICES = new EnumMap<>(PointCutEnum.class);

    private AdviceBinder() {
    }

    /** adviceClass needs a public constructor taking a {@link Pointcut}. */
    public static synchronized void bindAdvice(PointCutEnum pointCut, Class<?> adviceClass) {
        ADVICES.put(pointCut, adviceClass);
    }

    /** The class bound to the screen, or null. */
    public static synchronized Class<?> getAdvice(PointCutEnum pointCut) {
        return ADVICES.get(pointCut);
    }
}
