/*
 * Each track method only writes an info log tagged ByteDanceTracker, and none checks isEnabled, so
 * callers decide whether to track.
 */
package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.config.SessionState;

/**
 * 字节跳动统计的接入点。外部SDK不随本项目发布，这里只通过 LogUtils 记录每个事件。
 */
public class ByteDanceTracker {

    private static final String TAG = "ByteDanceTracker";

    /**
     * 初始化配置下发了字节跳动的应用id才开启
     */
    public static boolean isEnabled() {
        // ttBody is checked for null first, so missing config reads as off rather than crashing;
        // an app id of 0 also counts as off.
        return SessionState.ttBody != null && SessionState.ttBody.getTTAppId() != 0;
    }

    public static void trackEvent(String type) {
        LogUtils.log(TAG, "event: " + type);
    }

    public static void trackRegister(String type) {
        LogUtils.log(TAG, "register: " + type);
    }

    public static void trackLogin(String uid) {
        LogUtils.log(TAG, "login: " + uid);
    }

    public static void trackRoleLevel(int level) {
        LogUtils.log(TAG, "role level: " + level);
    }

    public static void reset() {
        LogUtils.log(TAG, "reset");
    }
}
