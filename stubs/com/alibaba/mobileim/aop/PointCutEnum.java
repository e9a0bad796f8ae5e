// Plain stand-in for the OpenIM SDK's PointCutEnum, written from the app's calls.
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
    CHATTING_FRAGMENT_POINTCUT,
    CHATTING_FRAGMENT_OPERATION_POINTCUT
}
