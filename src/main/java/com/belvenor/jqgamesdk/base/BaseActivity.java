package com.belvenor.jqgamesdk.base;

import android.support.v4.app.FragmentActivity;

/**
 * SDK页面的基类
 */
public class BaseActivity extends FragmentActivity {
}
