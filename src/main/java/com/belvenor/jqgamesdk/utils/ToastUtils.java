/*
 * Short toasts on the application context; callers need a thread with a Looper, normally the main
 * one.
 */
package com.belvenor.jqgamesdk.utils;

import android.widget.Toast;

public class ToastUtils {
    public static void show(String text) {
        Toast.makeText(ResourceUtils.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(ResourceUtils.getString(resId));
    }
}
