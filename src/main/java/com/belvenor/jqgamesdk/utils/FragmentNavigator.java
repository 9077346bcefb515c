/*
 * Thin wrappers over fragment transactions, all committed with commitAllowingStateLoss, so they
 * don't throw after the activity has saved its state, but such a change can be lost when it is
 * restored. Commits run later, not before the call returns.
 */
package com.belvenor.jqgamesdk.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Fragment 切换
 */
public class FragmentNavigator {

    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId, String tag) {
        manager.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    public static void showFragment(FragmentManager manager, Fragment fragment) {
        manager.beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    public static void hideFragment(FragmentManager manager, Fragment fragment) {
        manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    /**
     * 跳转到新页面，返回键回到上一页
     */
    public static void navigate(FragmentManager manager, Fragment fragment, int containerId) {
        // The only method here that adds to the back stack, so back undoes this replace.
        manager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commitAllowingStateLoss();
    }
}
