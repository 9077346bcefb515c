/*
 * Checks input with PhoneLoginPresenter's static helpers and sends the code or bind request
 * through the model. On success it stores the phone in SessionState, shows a toast and has the
 * view close the activity. Error codes and failures are shown by ResponseObserver, and in those
 * cases the page stays open.
 */
package com.belvenor.jqgamesdk.login.phone.bind;

import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.login.phone.PhoneLoginPresenter;
import com.belvenor.jqgamesdk.login.phone.ResponseObserver;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 绑定手机：成功后记下手机号并关闭登录页
 */
public class BindPhonePresenter implements BindPhoneContract.BindPhonePresenterContract {

    private BindPhoneContract.BindPhoneViewContract view;
    private BindPhoneContract.BindPhoneModelContract model;

    public BindPhonePresenter(BindPhoneContract.BindPhoneViewContract view, BindPhoneContract.BindPhoneModelContract model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    @Override
    public void getVerificationCode(String phone) {
        if (PhoneLoginPresenter.checkPhone(phone)) {
            model.getVerificationCode(phone, PhoneLoginPresenter.codeSentObserver());
        }
    }

    @Override
    public void bindPhone(String account, final String phone, String code) {
        if (!PhoneLoginPresenter.checkPhone(phone) || !PhoneLoginPresenter.checkCode(code)) {
            return;
        }
        model.bindPhone(account, phone, code, new ResponseObserver<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject body) {
                // The stored phone is the one the user typed, since the response body is not read.
                SessionState.phone = phone;
                ToastUtils.show(str("bind_success"));
                view.closeActivity();
            }
        });
    }

    @Override
    public void onDestroy() {
    }
}
