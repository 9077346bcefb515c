/*
 * Contract for binding a phone to an account that has already logged in. The presenter checks the
 * input and calls the model for a code or for the bind request. On success the view is told to
 * close the activity. The account name is supplied by the view.
 */
package com.belvenor.jqgamesdk.login.phone.bind;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultContent;

import org.json.JSONObject;

import io.reactivex.Observer;

/**
 * 登录后为账号绑定手机
 */
public interface BindPhoneContract {

    interface BindPhoneModelContract {
        void getVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer);

        void bindPhone(String account, String phone, String code, Observer<ResultContent<JSONObject>> observer);
    }

    interface BindPhoneViewContract extends BaseView<BindPhonePresenterContract> {
        void closeActivity();
    }

    interface BindPhonePresenterContract extends BasePresenter {
        void getVerificationCode(String phone);

        void bindPhone(String account, String phone, String code);
    }
}
