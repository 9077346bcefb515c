/*
 * Shows a title-less dialog that cannot be cancelled and looks up its layout and button by name
 * through ResourceUtils; the only button dismisses the dialog and then calls the listener's
 * onClickRealName.
 */
package com.belvenor.jqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.belvenor.jqgamesdk.utils.ResourceUtils;

/**
 * 未成年人游戏时长已满：只能去实名认证，不能取消
 */
public class TimeOutDialog extends Dialog {

    public interface OnClickListener {
        void onClickRealName();
    }

    public TimeOutDialog(Context context, final OnClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getResourceId("dialog_time_out", "layout"));
        setCancelable(false);
        findViewById(ResourceUtils.getResourceId("go_real_name_btn", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the listener, so the dialog is already gone when the
                // callback acts; a null listener would throw here.
                dismiss();
                listener.onClickRealName();
            }
        });
    }
}
