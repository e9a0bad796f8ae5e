// Plain stand-in for the OpenIM SDK's AdviceObjectInitUtil, written from the app's calls (obfuscated name as called).
package com.alibaba.mobileim.aop;

/** Makes the advice bound to a pointcut, for one pointcut object. */
public class AdviceObjectInitUtil {

    /** The advice bound to pointcut, made for target; null when none is bound or target is no Pointcut. */
    public static BaseAdvice a(PointCutEnum pointcut, Object target) {
        Class<? extends BaseAdvice> cls = AdviceBinder.getAdvice(pointcut);
        if (cls == null || !(target instanceof Pointcut)) {
            return null;
        }
        try {
            return cls.getConstructor(Pointcut.class).newInstance((Pointcut) target);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make advice " + cls.getName(), e);
        }
    }
}
