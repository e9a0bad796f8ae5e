package com.telbero.android.push;

/**
 * @描述 个推Service
 */
public class GTPushService extends com.igexin.sdk.PushService {}
