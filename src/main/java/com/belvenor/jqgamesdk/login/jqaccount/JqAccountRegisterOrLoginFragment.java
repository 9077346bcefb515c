/*
 * One page serves both register and login. The loginView flag picks which presenter method the
 * submit button calls and which labels the two buttons show. The flag starts false, may be set
 * from the arguments when the view is created, and is flipped by the switch button, which then
 * relabels through showMode. A successful login or registration is handed to the hosting
 * LoginActivity.
 */
package com.belvenor.jqgamesdk.login.jqaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.login.LoginActivity;
import com.belvenor.jqgamesdk.login.phone.ResponseObserver;
import com.belvenor.jqgamesdk.utils.ResourceUtils;

/**
 * 账号注册或登录页：参数 key_is_login_view 为 true 时是登录（预填 key_jq_account），否则是注册；
 * 页内的切换按钮在两者间切换
 */
public class JqAccountRegisterOrLoginFragment extends BaseFragment implements JqAccountContract.JqAccountViewContract {

    private JqAccountContract.JqAccountPresenterContract presenter;
    /**
     * False means register mode. It decides both button labels and which presenter call submit
     * makes.
     */
    private boolean loginView;
    private Button submitButton;
    private Button switchButton;

    public static JqAccountRegisterOrLoginFragment newInstance() {
        return new JqAccountRegisterOrLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtils.getResourceId("fragment_jq_account", "layout"), container, false);
        root.setOnTouchListener(this);
        final EditText accountEdit = root.findViewById(ResourceUtils.getResourceId("account_et", "id"));
        final EditText pwdEdit = root.findViewById(ResourceUtils.getResourceId("pwd_et", "id"));
        submitButton = root.findViewById(ResourceUtils.getResourceId("account_submit_btn", "id"));
        switchButton = root.findViewById(ResourceUtils.getResourceId("account_switch_btn", "id"));
        Bundle args = getArguments();
        // Missing arguments or a false key leave the page in register mode, which is how
        // FirstLoginFragment opens it.
        if (args != null && args.getBoolean(ResponseObserver.str("key_is_login_view"))) {
            accountEdit.setText(args.getString(ResponseObserver.str("key_jq_account")));
            loginView = true;
        }
        // This call comes after submitButton and switchButton are assigned, because showMode uses
        // both.
        showMode();
        switchButton.setOnClickListener(v -> {
            loginView = !loginView;
            showMode();
        });
        submitButton.setOnClickListener(v -> {
            // Only the user name is trimmed. The password is sent as typed, so spaces count toward
            // its minimum length.
            String userName = accountEdit.getText().toString().trim();
            String pwd = pwdEdit.getText().toString();
            if (loginView) {
                presenter.login(userName, pwd);
            } else {
                presenter.register(userName, pwd);
            }
        });
        return root;
    }

    private void showMode() {
        submitButton.setText(ResponseObserver.str(loginView ? "jq_account_login" : "jq_account_register"));
        switchButton.setText(ResponseObserver.str(loginView ? "jq_account_to_register" : "jq_account_to_login"));
    }

    @Override
    public void setPresenter(JqAccountContract.JqAccountPresenterContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Casts the host activity, so this fragment works only when shown inside LoginActivity.
     */
    @Override
    public void onLoginSucceeded(AccountInfo info) {
        ((LoginActivity) getActivity()).onLoginSucceeded(info);
    }

    @Override
    public void release() {
    }
}
