/*
 * True when the host app's ApplicationInfo has FLAG_DEBUGGABLE set; ResourceUtils.init must have
 * run first.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.pm.ApplicationInfo;

public class DebugUtils {
    public static boolean isDebug() {
        return (ResourceUtils.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
