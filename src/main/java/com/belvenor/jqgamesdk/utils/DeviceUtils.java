/*
 * Device fields for request bodies: the id is read once from ANDROID_ID by init and is null until
 * then, while model and OS version come straight from Build on each call.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息，每个请求都会带上
 */
public class DeviceUtils {

    private static String deviceId;

    public static void init(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
