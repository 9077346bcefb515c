/*
 * onRegister only writes an info log tagged StatsUtils.
 */
package com.belvenor.jqgamesdk.utils;

/**
 * 统计SDK的接入点。外部SDK不随本项目发布，这里只通过 LogUtils 记录事件。
 */
public class StatsUtils {
    public static void onRegister() {
        LogUtils.log("StatsUtils", "register");
    }
}
