/*
 * Collects a phone number and code for the account given in the arguments and forwards them to the
 * presenter. The skip button and a successful bind both end by finishing the hosting activity. The
 * account is read once when the view is created and captured by the bind button's listener.
 */
package com.belvenor.jqgamesdk.login.phone.bind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.login.phone.ResponseObserver;
import com.belvenor.jqgamesdk.utils.ResourceUtils;

/**
 * 绑定手机页：为参数 key_jq_account 的账号绑定手机，可跳过
 */
public class BindPhoneFragment extends BaseFragment implements BindPhoneContract.BindPhoneViewContract {

    private BindPhoneContract.BindPhonePresenterContract presenter;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtils.getResourceId("fragment_bind_phone", "layout"), container, false);
        root.setOnTouchListener(this);
        final EditText phoneEdit = root.findViewById(ResourceUtils.getResourceId("bind_phone_et", "id"));
        final EditText codeEdit = root.findViewById(ResourceUtils.getResourceId("bind_code_et", "id"));
        // getArguments is used without a null check, so the page has to be created with arguments
        // that hold key_jq_account.
        final String account = getArguments().getString(ResponseObserver.str("key_jq_account"));
        root.findViewById(ResourceUtils.getResourceId("bind_phone_code_btn", "id")).setOnClickListener(
                v -> presenter.getVerificationCode(phoneEdit.getText().toString().trim()));
        root.findViewById(ResourceUtils.getResourceId("bind_phone_btn", "id")).setOnClickListener(
                v -> presenter.bindPhone(account, phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim()));
        // Skipping finishes the activity directly without any request, the same end a successful
        // bind reaches through the presenter.
        root.findViewById(ResourceUtils.getResourceId("bind_phone_skip_btn", "id")).setOnClickListener(v -> closeActivity());
        return root;
    }

    @Override
    public void setPresenter(BindPhoneContract.BindPhonePresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void closeActivity() {
        // This finishes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void release() {
    }
}
