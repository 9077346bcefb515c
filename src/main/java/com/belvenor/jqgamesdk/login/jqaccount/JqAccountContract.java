/*
 * Contract between the account page, its presenter and the model that sends register and login
 * requests. The view calls the presenter with the entered user name and password. The presenter
 * calls the model with an Observer, and success comes back to the view through onLoginSucceeded as
 * a filled AccountInfo.
 */
package com.belvenor.jqgamesdk.login.jqaccount;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

/**
 * 用户名加密码注册或登录
 */
public interface JqAccountContract {

    interface JqAccountModelContract {
        void register(String userName, String pwd, Observer<ResultContent<ResultRegisterBody>> observer);

        void login(String userName, String pwd, Observer<ResultContent<ResultLoginBody>> observer);
    }

    interface JqAccountViewContract extends BaseView<JqAccountPresenterContract> {
        /**
         * 交给 LoginActivity 完成登录
         */
        void onLoginSucceeded(AccountInfo info);
    }

    interface JqAccountPresenterContract extends BasePresenter {
        void register(String userName, String pwd);

        void login(String userName, String pwd);
    }
}
