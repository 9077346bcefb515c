/*
 * Checks a real name and ID number, sends them with the session uid through the model, and reports
 * the outcome to the view as a toast, onAuthenticated or onAuthenticationFailed. The constructor
 * registers this presenter with the view, so the view can call authenticate. On success it records
 * in SessionState that the user is authenticated and whether the user is an adult. For minors it
 * also starts game-time reporting through JqGameHandler.
 */
package com.belvenor.jqgamesdk.login.authentication;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.ValidationUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 校验见 ValidationUtils.realNameInputError；认证成功后按身份证号里的生日判断成年，
 * 未成年人开始上报游戏时长
 */
public class RealNamePresenter implements RealNameContract.RealNamePresenterContract {

    private RealNameContract.RealNameViewContract view;
    private RealNameContract.RealNameModelContract model;

    public RealNamePresenter(RealNameContract.RealNameViewContract view, RealNameContract.RealNameModelContract model) {
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
    }

    @Override
    public void authenticate(String name, final String idNumber) {
        // A non-null error is the name of a string resource, which str turns into text. In that
        // case nothing is sent to the server.
        String error = ValidationUtils.realNameInputError(name, idNumber);
        if (error != null) {
            view.showToast(str(error));
            return;
        }
        // onSubscribe and onComplete do nothing, so the request is never disposed from here.
        model.authenticate(SessionState.uid, name, idNumber, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(ResultContent<JSONObject> content) {
                // Any other response code gives the same failure message as a transport error in
                // onError. ResponseObserver's per-code messages are not used here.
                if ("00000".equals(content.getHead().getResponseCode())) {
                    SessionState.realNameAuthenticated = true;
                    // Takes the eight characters at indexes 6 through 13 of the ID number that
                    // passed validation above.
                    SessionState.birthdayValid = ResourceUtils.isAdult(idNumber.substring(6, 14));
                    // Reporting starts only when isAdult returned false.
                    if (!SessionState.birthdayValid) {
                        JqGameHandler.startGameTimeReporting();
                    }
                    view.onAuthenticated(str("real_name_authentication_success"));
                } else {
                    view.onAuthenticationFailed(str("real_name_authentication_error"));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onAuthenticationFailed(str("real_name_authentication_error"));
            }

            @Override
            public void onComplete() {}
        });
    }

    /**
     * Looks up a string resource by name and returns its text, the same way ResponseObserver.str
     * does.
     */
    private static String str(String name) {
        return ResourceUtils.getString(ResourceUtils.getResourceId(name, "string"));
    }

    @Override
    public void onDestroy() {
    }
}
