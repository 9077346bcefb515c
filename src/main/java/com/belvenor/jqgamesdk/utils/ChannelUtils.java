/*
 * On exactly when SdkUtils has a non-empty channel id; null counts as empty.
 */
package com.belvenor.jqgamesdk.utils;

import android.text.TextUtils;

/**
 * 渠道统计的开关：配置了渠道id才开启
 */
public class ChannelUtils {
    public static boolean isEnabled() {
        return !TextUtils.isEmpty(SdkUtils.getChannelId());
    }
}
