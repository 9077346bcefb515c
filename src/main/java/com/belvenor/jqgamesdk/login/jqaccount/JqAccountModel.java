/*
 * Turns a user name and password into request parameters through RequestParamsFactory and sends
 * them through the shared RetrofitUtils instance. The caller's observer is passed straight on.
 */
package com.belvenor.jqgamesdk.login.jqaccount;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;
import com.belvenor.jqgamesdk.login.phone.ResponseObserver;
import com.belvenor.jqgamesdk.utils.RequestParamsFactory;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

/**
 * 账号注册、登录的请求；密码由 RequestParamsFactory 编码后发送
 */
public class JqAccountModel implements JqAccountContract.JqAccountModelContract {

    @Override
    public void register(String userName, String pwd, Observer<ResultContent<ResultRegisterBody>> observer) {
        // The type comes from the register_type_account string resource, and the last argument is
        // an empty string for account registration.
        RetrofitUtils.getInstance().register(RequestParamsFactory.getInstance()
                .buildRegisterParams(userName, pwd, ResponseObserver.str("register_type_account"), ""), observer);
    }

    @Override
    public void login(String userName, String pwd, Observer<ResultContent<ResultLoginBody>> observer) {
        // Login uses the login_type_account type, the same value JqAccountPresenter stores as the
        // account's login type.
        RetrofitUtils.getInstance().login(RequestParamsFactory.getInstance()
                .buildLoginParams(userName, pwd, ResponseObserver.str("login_type_account")), observer);
    }
}
