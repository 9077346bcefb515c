/*
 * Base for SDK fragments that records the context and host activity when the fragment is attached.
 * Its onTouch returns true for any view a subclass registers it on.
 */
package com.belvenor.jqgamesdk.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

/**
 * SDK页面Fragment的基类。根布局消费触摸事件，不让点击穿透到下层的Fragment。
 */
public class BaseFragment extends Fragment implements View.OnTouchListener {

    protected Context context;
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Both fields are set only here, so they are null until the fragment is attached.
        this.activity = getActivity();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
