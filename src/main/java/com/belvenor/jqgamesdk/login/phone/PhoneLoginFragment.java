/*
 * Reads the phone number and code from two fields and forwards them, trimmed, to the presenter
 * from two buttons. The presenter does all checks and requests. A successful login is handed on to
 * LoginActivity.
 */
package com.belvenor.jqgamesdk.login.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.login.LoginActivity;
import com.belvenor.jqgamesdk.utils.ResourceUtils;

/**
 * 手机号、验证码登录页；参数 key_phone_num 给出时预填手机号
 */
public class PhoneLoginFragment extends BaseFragment implements PhoneLoginContract.PhoneLoginViewContract {

    private PhoneLoginContract.PhoneLoginPresenterContract presenter;

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtils.getResourceId("fragment_phone_login", "layout"), container, false);
        root.setOnTouchListener(this);
        final EditText phoneEdit = root.findViewById(ResourceUtils.getResourceId("phone_et", "id"));
        final EditText codeEdit = root.findViewById(ResourceUtils.getResourceId("code_et", "id"));
        // The phone field is prefilled only when arguments exist. If they hold no key_phone_num
        // entry, getString returns null and the field shows no text.
        if (getArguments() != null) {
            phoneEdit.setText(getArguments().getString(ResponseObserver.str("key_phone_num")));
        }
        // The text is read when the button is clicked, not when the view is built, so later edits
        // are used.
        root.findViewById(ResourceUtils.getResourceId("get_code_btn", "id")).setOnClickListener(
                v -> presenter.getVerificationCode(phoneEdit.getText().toString().trim()));
        root.findViewById(ResourceUtils.getResourceId("phone_login_btn", "id")).setOnClickListener(
                v -> presenter.login(phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim()));
        return root;
    }

    @Override
    public void setPresenter(PhoneLoginContract.PhoneLoginPresenterContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Casts the host activity, so this page works only when shown inside LoginActivity.
     */
    @Override
    public void onLoginSucceeded(AccountInfo info) {
        ((LoginActivity) getActivity()).onLoginSucceeded(info);
    }

    @Override
    public void release() {
    }
}
