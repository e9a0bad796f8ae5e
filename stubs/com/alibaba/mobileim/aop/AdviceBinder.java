// Plain stand-in for the OpenIM SDK's AdviceBinder, written from the app's calls.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

/** Which advice class the app binds to each pointcut. */
public class AdviceBinder {
    private static final Map<PointCutEnum, Class<? extends BaseAdvice>> bindings =
            new EnumMap<PointCutEnum, Class<? extends BaseAdvice>>(PointCutEnum.class);

    public static synchronized void bindAdvice(PointCutEnum pointcut, Class<? extends BaseAdvice> adviceClass) {
        bindings.put(pointcut, adviceClass);
    }

    public static synchronized Class<? extends BaseAdvice> getAdvice(PointCutEnum pointcut) {
        return bindings.get(pointcut);
    }
}
