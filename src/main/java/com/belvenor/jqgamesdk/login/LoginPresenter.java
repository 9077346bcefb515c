/*
 * Drives the login sequence. It chooses between first login and auto-login, and it signs in with
 * the stored account either by a token check or by account and password. Both routes end in a
 * shared success path that starts the real-name check, stores the account, fills SessionState and
 * notifies the game's login callback. The real-name result then leads to the real-name page, to
 * closing the activity, or to the phone-binding check. Network failures and non-success codes
 * return the user to a view page, usually the stored-account page; all UI goes through the view
 * interface and all data through the repository.
 */
package com.belvenor.jqgamesdk.login;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultCheckTokenBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.utils.ByteDanceTracker;
import com.belvenor.jqgamesdk.utils.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LoginPresenter implements LoginContract.PresenterContract {

    private LoginContract.RepositoryContract repository;
    private LoginContract.ViewContract view;

    /**
     * The constructor calls setPresenter on the view, so creating the presenter is enough to
     * connect the two.
     */
    public LoginPresenter(LoginContract.ViewContract view, LoginContract.RepositoryContract repository) {
        this.view = view;
        this.repository = repository;
        this.view.setPresenter(this);
    }

    @Override
    public void startLoginFlow() {
        // With no stored account the first-login page opens; otherwise the logging-in dialog
        // appears, and its delayed runnable later calls autoLogin.
        if (repository.isLocalAccountEmpty()) {
            view.showFirstLogin();
        } else {
            view.showLoggingInDialog();
        }
    }

    @Override
    public void autoLogin() {
        // Uses the first stored account, and its token goes into SessionState before any request
        // is sent.
        AccountInfo accountInfo = repository.loadLocalAccount();
        String loginType = accountInfo.getLoginType();
        SessionState.token = accountInfo.getToken();
        // The stored login type picks the path: if it equals the login_type_check_token string the
        // token is checked, otherwise account, password and type are sent as a fresh login.
        if (ResourceUtils.getString(ResourceUtils.getResourceId("login_type_check_token", "string")).equals(loginType)) {
            checkTokenValidity(accountInfo);
        } else {
            loginWithAccount(accountInfo);
        }
    }

    @Override
    public void resumeLogin() {
        // Unlike autoLogin, this sends no request and only chooses a page, falling back to first
        // login when nothing could be read.
        AccountInfo accountInfo = repository.loadLocalAccount();
        if (accountInfo != null) {
            view.showSwitchAccount(accountInfo);
        } else {
            view.showFirstLogin();
        }
    }

    public void checkRealNameStatus(AccountInfo info) {
        repository.checkRealNameAuthStatus(info.getUid(), new Observer<ResultContent<ResultCheckRealNameAuthBody2>>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(ResultContent<ResultCheckRealNameAuthBody2> value) {
                handleRealNameResult(value);
            }

            public void handleRealNameResult(ResultContent<ResultCheckRealNameAuthBody2> content) {
                Log.i("****", "checkAuthentication1: " + new Gson().toJson(content));
                // A non-success response code, or an error in onError, skips the real-name rules
                // and goes straight to the phone-binding check.
                if ("00000".equals(content.getHead().getResponseCode())) {
                    ResultCheckRealNameAuthBody2 realNameBody = content.getBody();
                    // A switchX of "0" turns the real-name requirement off for this session. Any
                    // other value makes it required, and an isAuth of "0" then opens the real-name
                    // page with this account.
                    if (realNameBody.getSwitchX().equals("0")) {
                        SessionState.realNameRequired = false;
                        checkPhoneBinding(info);
                    } else {
                        SessionState.realNameRequired = true;
                        if (realNameBody.getIsAuth().equals("0")) {
                            SessionState.realNameAuthenticated = false;
                            view.showRealNameAuthentication(info);
                        } else {
                            SessionState.realNameAuthenticated = true;
                            // When an authenticated account's birthday fails
                            // ResourceUtils.isAdult, the activity closes, birthdayValid is set
                            // false and game-time reporting starts; the phone-binding check is
                            // skipped on this path.
                            if (!ResourceUtils.isAdult(realNameBody.getBirthday())) {
                                view.closeActivity();
                                SessionState.birthdayValid = false;
                                JqGameHandler.startGameTimeReporting();
                            } else {
                                SessionState.birthdayValid = true;
                                checkPhoneBinding(info);
                            }
                        }
                    }
                } else {
                    checkPhoneBinding(info);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                checkPhoneBinding(info);
            }

            @Override
            public void onComplete() {}
        });
    }

    private void checkTokenValidity(final AccountInfo info) {
        repository.checkToken(info.getToken(), new Observer<ResultContent<ResultCheckTokenBody>>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(ResultContent<ResultCheckTokenBody> value) {
                handleTokenResult(value);
            }

            public void handleTokenResult(ResultContent<ResultCheckTokenBody> content) {
                switch (content.getHead().getResponseCode()) {
                    case "00000":
                        // The token in the response replaces the stored one before the success
                        // path saves it, so the refreshed token is the one that is written and
                        // reported.
                        info.setToken(content.getBody().getToken());
                        ByteDanceTracker.trackEvent(ResourceUtils.getString(ResourceUtils.getResourceId("byte_dance_type_mobile", "string")));
                        onLoginSucceeded(info);
                        break;
                    // The message for this code is formatted with SessionState.supportPhone and
                    // supportEmail.
                    case "30002":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("your_account_has_been_closed", "string"),
                                SessionState.supportPhone, SessionState.supportEmail));
                        view.dismissLoggingInDialog();
                        view.showSwitchAccount(info);
                        break;
                    // Both codes show the token_code_expired message and then open the phone-login
                    // page with the stored phone number.
                    case "30059":
                    case "30011":
                        view.dismissLoggingInDialog();
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("token_code_expired", "string")));
                        view.showPhoneLogin(info);
                        break;
                    default:
                        view.dismissLoggingInDialog();
                        view.showSwitchAccount(info);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail_please_check_network", "string")));
                view.dismissLoggingInDialog();
                view.showSwitchAccount(info);
            }

            @Override
            public void onComplete() {}
        });
    }

    private void loginWithAccount(final AccountInfo info) {
        repository.login(info.getAccount(), info.getPwd(), info.getLoginType(), new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(ResultContent<ResultLoginBody> value) {
                handleLoginResult(value);
            }

            public void handleLoginResult(ResultContent<ResultLoginBody> content) {
                switch (content.getHead().getResponseCode()) {
                    case "00000":
                        ResultLoginBody body = content.getBody();
                        // The server's uid, user name, token and phone overwrite the stored
                        // values, so onLoginSucceeded saves what the server returned rather than
                        // what was sent.
                        info.setUid(body.getUid());
                        info.setAccount(body.getUserName());
                        info.setToken(body.getToken());
                        info.setPhone(body.getPhone());
                        SessionState.uid = body.getUid();

                        // Only the visitor login type records the visitor event; every other type
                        // records the account event.
                        if (info.getLoginType().equals(ResourceUtils.getString(ResourceUtils.getResourceId("login_type_visitor", "string")))) {
                            ByteDanceTracker.trackEvent(ResourceUtils.getString(ResourceUtils.getResourceId("byte_dance_type_visitor", "string")));
                        } else {
                            ByteDanceTracker.trackEvent(ResourceUtils.getString(ResourceUtils.getResourceId("byte_dance_type_jq", "string")));
                        }
                        onLoginSucceeded(info);
                        break;
                    // Each error code below shows its own message and returns to the
                    // stored-account page; only 30001 opens the account login page instead.
                    case "30018":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_expired", "string")));
                        view.showSwitchAccount(info);
                        break;
                    case "30045":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("phone_num_no_exist", "string")));
                        view.showSwitchAccount(info);
                        break;
                    case "30021":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_type_exception", "string")));
                        view.showSwitchAccount(info);
                        break;
                    case "30017":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_error", "string")));
                        view.showSwitchAccount(info);
                        break;
                    case "30013":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("signature_error", "string")));
                        view.showSwitchAccount(info);
                        break;
                    case "30010":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("request_params_error", "string")));
                        view.showSwitchAccount(info);
                        break;
                    case "30002":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("your_account_has_been_closed", "string"),
                                SessionState.supportPhone, SessionState.supportEmail));
                        view.dismissLoggingInDialog();
                        view.showSwitchAccount(info);
                        break;
                    case "30003":
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("account_not_exist", "string")));
                        view.showSwitchAccount(info);
                        break;
                    case "30001":
                        view.dismissLoggingInDialog();
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("account_or_pwd_error", "string")));
                        view.showJqAccountLogin(info);
                        break;
                    default:
                        view.showSwitchAccount(info);
                        break;
                }
                // Runs after every branch, including success; because dismissLoggingInDialog
                // checks isShowing, branches that already dismissed the dialog are unaffected.
                view.dismissLoggingInDialog();
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail_please_check_network", "string")));
                view.dismissLoggingInDialog();
                view.showSwitchAccount(info);
            }

            @Override
            public void onComplete() {}
        });
    }

    @Override
    public void onLoginSucceeded(AccountInfo info) {
        // The real-name check is only started here. The statements below do not depend on its
        // result, so the account is saved and the game callback fires whatever page that check
        // later opens.
        checkRealNameStatus(info);

        view.dismissLoggingInDialog();
        SessionState.token = info.getToken();
        SessionState.account = info.getAccount();
        SessionState.phone = info.getPhone();

        // Persisting the account lets the next startLoginFlow find it and go to auto-login.
        repository.saveLocalAccount(info);

        notifyLoginSuccess(info);
    }

    private void checkPhoneBinding(AccountInfo info) {
        // Only an account with no phone whose name passes isValidPhone gets the bind-phone page;
        // an empty phone with a non-phone account name closes the activity.
        if (TextUtils.isEmpty(info.getPhone())) {
            if (ResourceUtils.isValidPhone(info.getAccount())) {
                view.showBindPhone(info);
            } else {
                view.closeActivity();
            }
        } else {
            view.closeActivity();
        }
    }

    private void notifyLoginSuccess(AccountInfo info) {
        // Without a registered loginCallBack the success is not reported; when one is registered,
        // only uid and token are passed on.
        if (JqGameHandler.loginCallBack != null) {
            LoginInfo loginInfo = new LoginInfo(info.getUid(), info.getToken());
            JqGameHandler.loginCallBack.onSuccess(loginInfo);
        }
    }
}
