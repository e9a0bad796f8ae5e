// Plain stand-in for the OpenIM SDK's aop Pointcut, written from the app's calls.
package com.alibaba.mobileim.aop;

/** A place in the SDK's screens where the app's advice is applied. */
public interface Pointcut {
}
