/*
 * Checks the phone and code, then asks the model for a code or a login, and turns a successful
 * login into an AccountInfo for the view. The static helpers codeSentObserver, checkPhone and
 * checkCode are also used by BindPhonePresenter, so any change to them affects phone binding too.
 */
package com.belvenor.jqgamesdk.login.phone;

import android.text.TextUtils;

import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 手机登录：取验证码、登录，登录成功的账号下次按 token 登录
 */
public class PhoneLoginPresenter implements PhoneLoginContract.PhoneLoginPresenterContract {

    private PhoneLoginContract.PhoneLoginViewContract view;
    private PhoneLoginContract.PhoneLoginModelContract model;

    public PhoneLoginPresenter(PhoneLoginContract.PhoneLoginViewContract view, PhoneLoginContract.PhoneLoginModelContract model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    @Override
    public void getVerificationCode(String phone) {
        // An invalid number gets a toast from checkPhone, and no request is made.
        if (checkPhone(phone)) {
            model.getVerificationCode(phone, codeSentObserver());
        }
    }

    @Override
    public void login(final String phone, String code) {
        // The phone is checked first, so when both inputs are bad only the phone toast shows.
        if (!checkPhone(phone) || !checkCode(code)) {
            return;
        }
        model.login(phone, code, new ResponseObserver<ResultLoginBody>() {
            @Override
            protected void onSuccess(ResultLoginBody body) {
                AccountInfo info = new AccountInfo();
                info.setUid(body.getUid());
                info.setAccount(body.getUserName());
                info.setToken(body.getToken());
                // The phone comes from the input, not from the response body. No password is set
                // on this AccountInfo.
                info.setPhone(phone);
                info.setLoginType(ResponseObserver.str("login_type_check_token"));
                view.onLoginSucceeded(info);
            }
        });
    }

    /**
     * 发送验证码的应答：成功提示已发送，其余按应答码提示
     */
    public static ResponseObserver<JSONObject> codeSentObserver() {
        // Returns a new observer on every call. Only success shows a toast here, and error codes
        // and network failures use ResponseObserver's handling.
        return new ResponseObserver<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject body) {
                ToastUtils.show(str("verification_code_sent"));
            }
        };
    }

    public static boolean checkPhone(String phone) {
        // On success it returns true silently. On failure it shows a toast before returning false,
        // so callers only need to stop.
        if (ResourceUtils.isValidPhone(phone)) {
            return true;
        }
        ToastUtils.show(ResponseObserver.str("please_enter_the_correct_phone_number"));
        return false;
    }

    public static boolean checkCode(String code) {
        // Only emptiness is checked, null included. The length and format of the code are left to
        // the server.
        if (!TextUtils.isEmpty(code)) {
            return true;
        }
        ToastUtils.show(ResponseObserver.str("please_enter_verification_code"));
        return false;
    }

    @Override
    public void onDestroy() {
    }
}
