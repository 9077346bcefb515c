/*
 * Dialog shown before an automatic login, naming the most recent local account, which
 * AccountRepository loads once when the dialog is constructed. It offers a switch-account button
 * that closes the dialog and then hands it to the caller's listener.
 */
package com.belvenor.jqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.login.AccountRepository;
import com.belvenor.jqgamesdk.utils.ResourceUtils;

/**
 * 自动登录前显示正在登录的账号（本地最近的账号），可以点切换账号
 */
public class LoggingInDialog extends Dialog {

    public interface OnSwitchAccountListener {
        void onClick(LoggingInDialog loggingInDialog);
    }

    public LoggingInDialog(Context context, boolean cancelable, final OnSwitchAccountListener listener) {
        super(context);
        // Must come before setContentView, which is when Android fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getResourceId("dialog_logging_in", "layout"));
        setCancelable(cancelable);
        AccountInfo info = new AccountRepository().loadLocalAccount();
        TextView accountView = findViewById(ResourceUtils.getResourceId("logging_in_tv", "id"));
        accountView.setText(ResourceUtils.getString(ResourceUtils.getResourceId("logging_in", "string"),
                info == null ? "" : info.getAccount()));
        findViewById(ResourceUtils.getResourceId("switch_account_btn", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // dismiss runs first, so the listener receives an already closed dialog; the
                // listener must be non-null or the click throws.
                listener.onClick(LoggingInDialog.this);
            }
        });
    }
}
