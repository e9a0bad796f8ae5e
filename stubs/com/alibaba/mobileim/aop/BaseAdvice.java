// Plain stand-in for the OpenIM SDK's BaseAdvice, written from the app's calls.
package com.alibaba.mobileim.aop;

/** The app's customisation of one pointcut. */
public abstract class BaseAdvice {
    protected final Pointcut pointcut;

    public BaseAdvice(Pointcut pointcut) {
        this.pointcut = pointcut;
    }
}
