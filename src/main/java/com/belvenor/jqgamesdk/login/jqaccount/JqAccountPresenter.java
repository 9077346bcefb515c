/*
 * Checks the entered user name and password locally, then has the model register or log in. On a
 * success response it builds an AccountInfo and hands it to the view. Both paths share isValid and
 * succeed. ResponseObserver shows error codes and network failures as toasts, so only success
 * reaches the code here.
 */
package com.belvenor.jqgamesdk.login.jqaccount;

import android.text.TextUtils;

import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;
import com.belvenor.jqgamesdk.login.phone.ResponseObserver;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

/**
 * 账号注册或登录，成功的账号保存明文密码，下次按密码登录
 */
public class JqAccountPresenter implements JqAccountContract.JqAccountPresenterContract {

    private JqAccountContract.JqAccountViewContract view;
    private JqAccountContract.JqAccountModelContract model;

    public JqAccountPresenter(JqAccountContract.JqAccountViewContract view, JqAccountContract.JqAccountModelContract model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    @Override
    public void register(final String userName, final String pwd) {
        // A failed check has already shown its own toast, so no request is sent and nothing else
        // is reported.
        if (!isValid(userName, pwd)) {
            return;
        }
        model.register(userName, pwd, new ResponseObserver<ResultRegisterBody>() {
            @Override
            protected void onSuccess(ResultRegisterBody body) {
                // The password is the one the user typed, captured as final, because the response
                // body is not read for it. Register yields no phone, so an empty string is stored.
                succeed(body.getUid(), body.getUserName(), pwd, body.getToken(), "");
            }
        });
    }

    @Override
    public void login(String userName, final String pwd) {
        if (!isValid(userName, pwd)) {
            return;
        }
        model.login(userName, pwd, new ResponseObserver<ResultLoginBody>() {
            @Override
            protected void onSuccess(ResultLoginBody body) {
                succeed(body.getUid(), body.getUserName(), pwd, body.getToken(), body.getPhone());
            }
        });
    }

    /**
     * Every field except pwd comes from the response. The login type is always login_type_account,
     * whichever path succeeded.
     */
    private void succeed(String uid, String account, String pwd, String token, String phone) {
        AccountInfo info = new AccountInfo();
        info.setUid(uid);
        info.setAccount(account);
        info.setPwd(pwd);
        info.setToken(token);
        info.setPhone(phone);
        info.setLoginType(ResponseObserver.str("login_type_account"));
        view.onLoginSucceeded(info);
    }

    /**
     * Checks run in order and only the first failure is shown: empty name, then empty password,
     * then a password shorter than the pwd_min_length integer resource. For example, with a
     * minimum of 6, a five-character password gives pwd_length.
     */
    private boolean isValid(String userName, String pwd) {
        String message = null;
        if (TextUtils.isEmpty(userName)) {
            message = "please_enter_account";
        } else if (TextUtils.isEmpty(pwd)) {
            message = "please_enter_pwd";
        } else if (pwd.length() < ResourceUtils.getInteger(ResourceUtils.getResourceId("pwd_min_length", "integer"))) {
            message = "pwd_length";
        }
        if (message != null) {
            ToastUtils.show(ResponseObserver.str(message));
        }
        return message == null;
    }

    @Override
    public void onDestroy() {
    }
}
