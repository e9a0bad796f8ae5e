/*
 * Registers IqgAdvice with the IM SDK's chatting-fragment operation pointcut so chat pages pick up
 * its customisations.
 */
package com.telbero.android.openIM;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;

/**
 * 使用AOP的方式，插入IM的Activity或者Fragment实例
 */
public class CustomSampleHelper {

    public static void bindChattingAdvice() {

        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, IqgAdvice.class);
    }
}
