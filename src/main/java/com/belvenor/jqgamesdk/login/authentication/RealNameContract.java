/*
 * Three roles for the real-name form. The view shows results and the presenter takes the name and
 * ID number. The model's call also needs the uid and answers through an Observer whose body is a
 * raw JSONObject.
 */
package com.belvenor.jqgamesdk.login.authentication;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * 实名认证表单：姓名和身份证号
 */
public interface RealNameContract {

    interface RealNameModelContract {
        void authenticate(String uid, String name, String idNumber, Observer<ResultContent<JSONObject>> observer);
    }

    interface RealNameViewContract extends BaseView<RealNamePresenterContract> {
        void showToast(String message);

        void onAuthenticated(String message);

        void onAuthenticationFailed(String message);
    }

    interface RealNamePresenterContract extends BasePresenter {
        void authenticate(String name, String idNumber);
    }
}
