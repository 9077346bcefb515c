/*
 * Builds phone login requests with RequestParamsFactory and sends them through RetrofitUtils,
 * passing the caller's observer on.
 */
package com.belvenor.jqgamesdk.login.phone;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.utils.RequestParamsFactory;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import org.json.JSONObject;

import io.reactivex.Observer;

/**
 * 手机登录的请求
 */
public class PhoneLoginModel implements PhoneLoginContract.PhoneLoginModelContract {

    @Override
    public void getVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer) {
        // The verification_code_login type marks the code as one for login. BindPhoneModel sends
        // verification_code_bind_phone to the same call instead.
        RetrofitUtils.getInstance().getVerificationCode(RequestParamsFactory.getInstance()
                .createVerificationCodeParams(phone, ResponseObserver.str("verification_code_login")), observer);
    }

    @Override
    public void login(String phone, String code, Observer<ResultContent<ResultLoginBody>> observer) {
        // The request type is login_type_phone, while the presenter stores a different type,
        // login_type_check_token, on the resulting AccountInfo.
        RetrofitUtils.getInstance().login(RequestParamsFactory.getInstance()
                .buildPhoneLoginParams(phone, code, ResponseObserver.str("login_type_phone")), observer);
    }
}
