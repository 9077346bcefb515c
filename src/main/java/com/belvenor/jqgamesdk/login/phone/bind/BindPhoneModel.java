/*
 * Sends the verification code request and the bind request through RetrofitUtils, with parameters
 * built by RequestParamsFactory.
 */
package com.belvenor.jqgamesdk.login.phone.bind;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.login.phone.ResponseObserver;
import com.belvenor.jqgamesdk.utils.RequestParamsFactory;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import org.json.JSONObject;

import io.reactivex.Observer;

/**
 * 绑定手机的请求
 */
public class BindPhoneModel implements BindPhoneContract.BindPhoneModelContract {

    @Override
    public void getVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer) {
        // Calls the same method as PhoneLoginModel but with the verification_code_bind_phone type,
        // so the code is requested for binding.
        RetrofitUtils.getInstance().getVerificationCode(RequestParamsFactory.getInstance()
                .createVerificationCodeParams(phone, ResponseObserver.str("verification_code_bind_phone")), observer);
    }

    @Override
    public void bindPhone(String account, String phone, String code, Observer<ResultContent<JSONObject>> observer) {
        // The account, phone and code go into one parameter set. The response body is a plain
        // JSONObject that the presenter does not read.
        RetrofitUtils.getInstance().bindPhone(RequestParamsFactory.getInstance().createBindPhoneParams(account, phone, code), observer);
    }
}
