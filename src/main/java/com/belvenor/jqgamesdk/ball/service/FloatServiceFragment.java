/*
 * Builds the floating ball's customer-service panel from the support phone, QQ tips and support
 * email in SessionState, so it shows whatever was stored there before the view was created. The
 * phone and email pass through format strings from resources, while the QQ tips are shown as
 * received. Each label is looked up by its resource name.
 */
package com.belvenor.jqgamesdk.ball.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.utils.ResourceUtils;

/**
 * <业务功能>
 *      悬浮小球-客服Fragment：初始化下发的客服电话、QQ提示和邮箱
 */
public class FloatServiceFragment extends BaseFragment {

    public static FloatServiceFragment newInstance() {
        return new FloatServiceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtils.getResourceId("fragment_float_service", "layout"), container, false);
        // Registering the fragment itself makes the root consume every touch, because
        // BaseFragment.onTouch always returns true.
        root.setOnTouchListener(this);
        setText(root, "service_phone_tv", ResourceUtils.getString(ResourceUtils.getResourceId("float_service_phone", "string"), SessionState.supportPhone));
        // QQ提示是后台给的整句，原样显示
        setText(root, "service_qq_tv", SessionState.qqTips);
        setText(root, "service_mail_tv", ResourceUtils.getString(ResourceUtils.getResourceId("float_service_mail", "string"), SessionState.supportEmail));
        return root;
    }

    private void setText(View root, String id, String text) {
        ((TextView) root.findViewById(ResourceUtils.getResourceId(id, "id"))).setText(text);
    }
}
