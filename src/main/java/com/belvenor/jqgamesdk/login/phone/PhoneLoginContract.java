/*
 * Contract for phone-number login with an SMS code. The view passes the phone and code to the
 * presenter, which checks them and calls the model with an Observer. A successful login comes back
 * to the view as an AccountInfo. The user normally requests a code with getVerificationCode before
 * calling login with it.
 */
package com.belvenor.jqgamesdk.login.phone;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;

import org.json.JSONObject;

import io.reactivex.Observer;

/**
 * 手机号加短信验证码登录
 */
public interface PhoneLoginContract {

    interface PhoneLoginModelContract {
        void getVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer);

        void login(String phone, String code, Observer<ResultContent<ResultLoginBody>> observer);
    }

    interface PhoneLoginViewContract extends BaseView<PhoneLoginPresenterContract> {
        /**
         * 交给 LoginActivity 完成登录
         */
        void onLoginSucceeded(AccountInfo info);
    }

    interface PhoneLoginPresenterContract extends BasePresenter {
        void getVerificationCode(String phone);

        void login(String phone, String code);
    }
}
