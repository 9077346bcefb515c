/*
 * Base observer for the login-related requests. onNext passes the body of a success response to
 * the subclass's onSuccess and turns known error codes into toasts through messageOf. A failure
 * shows a network error toast instead. Subclasses implement only onSuccess, and subscription and
 * completion are ignored. The static str and messageOf are also called directly by other classes.
 */
package com.belvenor.jqgamesdk.login.phone;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 手机登录、账号注册登录和绑定手机共用的观察者：应答码 00000 交给 onSuccess，其余应答码提示对应的文字
 */
public abstract class ResponseObserver<T> implements Observer<ResultContent<T>> {

    protected abstract void onSuccess(T body);

    @Override
    public void onNext(ResultContent<T> content) {
        String code = content.getHead().getResponseCode();
        // Only the exact code 00000 counts as success. Unknown codes, for which messageOf returns
        // null, produce no message at all.
        if ("00000".equals(code)) {
            onSuccess(content.getBody());
        } else if (messageOf(code) != null) {
            ToastUtils.show(messageOf(code));
        }
    }

    @Override
    public void onError(Throwable e) {
        // Every error delivered here gives the same network_error toast, and the Throwable is not
        // inspected.
        ToastUtils.show(str("network_error"));
    }

    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public void onComplete() {}

    /**
     * 应答码对应的提示，未知的应答码为 null
     */
    public static String messageOf(String code) {
        // A null code is mapped to an empty string so the switch does not throw on it, and that
        // empty string falls to default.
        switch (code == null ? "" : code) {
            case "30001": return str("account_or_pwd_error");
            // This message is a format resource filled with the support phone and email from
            // SessionState, read at call time.
            case "30002": return ResourceUtils.getString(ResourceUtils.getResourceId("your_account_has_been_closed", "string"),
                    SessionState.supportPhone, SessionState.supportEmail);
            case "30003": return str("account_not_exist");
            case "30005": return str("account_exist");
            case "30010": return str("request_params_error");
            case "30013": return str("signature_error");
            case "30014": return str("verify_type_error");
            case "30015": return str("verification_code_send_error");
            case "30016": return str("verification_code_exist");
            case "30017": return str("verification_code_error");
            case "30018": return str("verification_code_expired");
            case "30021": return str("login_type_exception");
            case "30022": return str("register_exception");
            case "30044": return str("phone_occupied");
            case "30045": return str("phone_num_no_exist");
            default: return null;
        }
    }

    public static String str(String name) {
        return ResourceUtils.getString(ResourceUtils.getResourceId(name, "string"));
    }
}
