/*
 * Holds the Application set by init and resolves resources by name through it; every lookup throws
 * NullPointerException if init hasn't run. getResourceId returns 0 when no resource has that name.
 */
package com.belvenor.jqgamesdk.utils;

import android.app.Application;
import android.content.Context;

import java.util.Calendar;

/**
 * 按名称取资源，以及手机号、生日等通用校验
 */
public class ResourceUtils {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static int getResourceId(String name, String type) {
        return application.getResources().getIdentifier(name, type, application.getPackageName());
    }

    public static String getString(int id) {
        return application.getString(id);
    }

    public static String getString(int id, Object... formatArgs) {
        return application.getString(id, formatArgs);
    }

    public static int getInteger(int id) {
        return application.getResources().getInteger(id);
    }

    /**
     * 大陆手机号：1开头，第二位3-9，共11位数字
     */
    public static boolean isValidPhone(String phone) {
        // For example, 12 followed by nine digits fails on the second digit.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 生日（yyyyMMdd）到今天是否已满18周岁；格式不对的按未成年处理
     */
    public static boolean isAdult(String birthday) {
        if (birthday == null || !birthday.matches("\\d{8}")) {
            return false;
        }
        Calendar adultDay = Calendar.getInstance();
        adultDay.clear();
        // Calendar is lenient: birthday 20000229 gives 2018-02-29, which rolls to 2018-03-01, and
        // clear() leaves the time at midnight, so the person counts as adult from the start of
        // that day on.
        adultDay.set(Integer.parseInt(birthday.substring(0, 4)) + 18,
                Integer.parseInt(birthday.substring(4, 6)) - 1, Integer.parseInt(birthday.substring(6, 8)));
        return !adultDay.after(Calendar.getInstance());
    }
}
