/*
 * Defines the floating ball's account-security page as three roles. The view collects input and
 * shows results, the presenter turns user actions into model calls, and the model issues backend
 * requests that report to an RxJava Observer of ResultContent. saveBindPhone is the only model
 * method without an observer.
 */
package com.belvenor.jqgamesdk.ball.informatoin;

import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * 悬浮球-账号安全页的契约：余额、修改密码、绑定/换绑手机、实名认证
 */
public interface InformationContract {

    interface InformationView extends BaseView<InformationPresenter> {

        /**
         * Both values arrive as text for the view to format.
         */
        void showPlatformBalance(String balance, String giftCurrency);

        void showToast(String message);

        /** 绑定手机（或已绑手机）获取验证码的倒计时 */
        void startCountdown();

        /** 换绑时新手机获取验证码的倒计时 */
        void startNewPhoneCountdown();

        /**
         * bindPhone and changeBindPhone take only a user id, so the phone and code reach the
         * presenter through these getters.
         */
        String getPhoneNumber();

        String getVerificationCode();

        /** 已绑手机的验证码校验通过，可输入新手机 */
        void onVerificationCodeChecked();

        void onPhoneBound();

        void onPasswordChanged();

        void showRealNameAuthInfo(ResultCheckRealNameAuthBody body);

        void onRealNameAuthenticated();
    }

    interface InformationPresenter {

        void release();

        void loadPlatformBalance(String userId);

        /**
         * FloatInformationFragment passes true for isBind in both of its calls.
         */
        void sendVerificationCode(String mobile, boolean isBind);

        void verifyCode(String verificationCode);

        void changeBindPhone(String userId);

        void sendBoundPhoneCode();

        void changePassword(String userId, String oldPassword, String newPassword);

        void bindPhone(String userId);

        void checkRealName(String userId);

        void authenticateRealName(String name, String idNumber);
    }

    interface InformationModel {

        /**
         * Each request method hands its result to the given Observer instead of returning it.
         */
        void getPlatformBalance(String userId, Observer<ResultContent<ResultGetPlatformBalanceBody>> observer);

        void sendVerificationCode(String mobile, Observer<ResultContent<JSONObject>> observer);

        /**
         * InformationRepository sends this with the same parameters as sendVerificationCode.
         */
        void sendNewPhoneVerificationCode(String mobile, Observer<ResultContent<JSONObject>> observer);

        void checkVerificationCode(String phone, String code, Observer<ResultContent<JSONObject>> observer);

        void changeBindPhone(String userId, String phone, String code, Observer<ResultContent<JSONObject>> observer);

        /** 换绑成功后把新手机号写入本地保存的账号 */
        void saveBindPhone(String userId, String phone);

        void changePassword(String userId, String oldPassword, String newPassword, Observer<ResultContent<JSONObject>> observer);

        void bindPhone(String userId, String phone, String code, Observer<ResultContent<JSONObject>> observer);

        void checkRealNameAuth(String userId, Observer<ResultContent<ResultCheckRealNameAuthBody>> observer);

        void authenticateRealName(String name, String idNumber, Observer<ResultContent<JSONObject>> observer);
    }
}
