/*
 * Shows the account name from the AccountInfo passed in the arguments and routes its two buttons
 * to LoginActivity. One button logs in with the saved account, and the other goes to the
 * first-login page. The fragment holds no login state of its own, and the activity decides how the
 * saved account is used.
 */
package com.belvenor.jqgamesdk.login.second.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.login.LoginActivity;
import com.belvenor.jqgamesdk.utils.ResourceUtils;

/**
 * 显示保存的账号（参数 key_account_info）；进入游戏按钮用它自动登录，另一个按钮去首次登录页
 */
public class SwitchLoggedinAccountFragment extends BaseFragment implements SwitchAccountContract.SwitchAccountViewContract, View.OnClickListener {

    private SwitchAccountContract.SwitchAccountPresenterContract presenter;

    public static SwitchLoggedinAccountFragment newInstance() {
        return new SwitchLoggedinAccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtils.getResourceId("fragment_switch_account", "layout"), container, false);
        root.setOnTouchListener(this);
        // Both the arguments and the key_account_info entry have to be present. The key name is
        // taken from a string resource, and the caller has to use the same one.
        AccountInfo info = getArguments().getParcelable(ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string")));
        TextView accountView = root.findViewById(ResourceUtils.getResourceId("saved_account_tv", "id"));
        accountView.setText(info.getAccount());
        root.findViewById(ResourceUtils.getResourceId("enter_game_btn", "id")).setOnClickListener(this);
        root.findViewById(ResourceUtils.getResourceId("other_login_btn", "id")).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        // The cast ties this page to LoginActivity. Any click other than on enter_game_btn is
        // treated as the other-login button.
        LoginActivity loginActivity = (LoginActivity) getActivity();
        if (v.getId() == ResourceUtils.getResourceId("enter_game_btn", "id")) {
            loginActivity.autoLogin();
        } else {
            loginActivity.showFirstLogin();
        }
    }

    @Override
    public void setPresenter(SwitchAccountContract.SwitchAccountPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void release() {
    }
}
