/*
 * Contract tying the login screen to its flow. The presenter drives startLoginFlow, autoLogin and
 * resumeLogin. It asks the repository for the locally saved account and for network checks, and
 * tells the view which screen to show. Repository calls report through RxJava Observers, each
 * receiving a ResultContent whose body type matches the request.
 */
package com.belvenor.jqgamesdk.login;

import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultCheckTokenBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

/**
 * 登录页：页面（LoginActivity）、流程（LoginPresenter）和本地账号与请求（AccountRepository）
 */
public interface LoginContract {

    interface ViewContract {
        void setPresenter(PresenterContract presenter);

        /**
         * showLoggingInDialog pairs with dismissLoggingInDialog. Each screen method takes the
         * AccountInfo it should prefill, except showFirstLogin.
         */
        void showLoggingInDialog();

        void showFirstLogin();

        void showPhoneLogin(AccountInfo accountInfo);

        void showJqAccountLogin(AccountInfo accountInfo);

        void showBindPhone(AccountInfo accountInfo);

        void showRealNameAuthentication(AccountInfo accountInfo);

        void showSwitchAccount(AccountInfo accountInfo);

        void showToast(String text);

        void dismissLoggingInDialog();

        void closeActivity();
    }

    interface PresenterContract {
        void startLoginFlow();

        void autoLogin();

        void resumeLogin();

        /**
         * 各种方式登录成功后的共同收尾：保存账号、设置会话、通知游戏、检查实名和绑定手机
         */
        void onLoginSucceeded(AccountInfo info);
    }

    interface RepositoryContract {
        boolean isLocalAccountEmpty();

        AccountInfo loadLocalAccount();

        void saveLocalAccount(AccountInfo info);

        /**
         * The network methods return nothing; their outcome arrives only through the given
         * Observer.
         */
        void checkRealNameAuthStatus(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody2>> callback);

        void checkToken(String token, Observer<ResultContent<ResultCheckTokenBody>> callback);

        void login(String userName, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> callback);
    }
}
