/*
 * Reads app id, channel id and SDK version once from string resources in init and serves them to
 * RequestParamsFactory; the getters return null before init. init relies on ResourceUtils.init,
 * and a missing resource name gives id 0, which getString rejects with an exception.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;

/**
 * SDK 自身的参数：应用id、渠道id、SDK版本，每个请求都会带上
 */
public class SdkUtils {

    private static String appId;
    private static String channelId;
    private static String sdkVersion;

    public static void init(Context context) {
        appId = context.getString(ResourceUtils.getResourceId("sdk_app_id", "string"));
        channelId = context.getString(ResourceUtils.getResourceId("sdk_channel_id", "string"));
        sdkVersion = context.getString(ResourceUtils.getResourceId("sdk_version", "string"));
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }
}
