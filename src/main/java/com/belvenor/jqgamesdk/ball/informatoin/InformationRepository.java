/*
 * Implements the account-security model. Each request's parameters are built with
 * RequestParamsFactory and passed, with the caller's observer, to the matching RetrofitUtils call.
 * saveBindPhone is the only local write: it reads the saved account row and writes it back with
 * the new phone. Results reach the observer asynchronously, and the class holds no state besides
 * the two singletons.
 */
package com.belvenor.jqgamesdk.ball.informatoin;


import com.belvenor.jqgamesdk.account.AccountCursor;
import com.belvenor.jqgamesdk.account.AccountStore;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.utils.RequestParamsFactory;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * 账号安全页的请求与本地存储
 */
public class InformationRepository implements InformationContract.InformationModel {

    /**
     * Both singletons are taken once, when the repository is built.
     */
    private final RetrofitUtils http = RetrofitUtils.getInstance();
    private final RequestParamsFactory factory = RequestParamsFactory.getInstance();

    @Override
    public void getPlatformBalance(String userId, Observer<ResultContent<ResultGetPlatformBalanceBody>> observer) {
        http.getPlatformBalance(factory.buildBalanceParams(userId), observer);
    }

    @Override
    public void sendVerificationCode(String mobile, Observer<ResultContent<JSONObject>> observer) {
        // The bind-type string resource is sent as the purpose of the code;
        // sendNewPhoneVerificationCode below sends the identical request.
        http.getVerificationCode(factory.createVerificationCodeParams(mobile, bindType()), observer);
    }

    @Override
    public void sendNewPhoneVerificationCode(String mobile, Observer<ResultContent<JSONObject>> observer) {
        http.getVerificationCode(factory.createVerificationCodeParams(mobile, bindType()), observer);
    }

    @Override
    public void checkVerificationCode(String phone, String code, Observer<ResultContent<JSONObject>> observer) {
        http.verifyPhone(factory.buildVerifyPhoneParams(phone, code), observer);
    }

    @Override
    public void changeBindPhone(String userId, String phone, String code, Observer<ResultContent<JSONObject>> observer) {
        http.modifyBindPhone(factory.buildModifyBindPhoneParams(userId, phone, code), observer);
    }

    /**
     * 读出已保存的账号再整行写回，只换手机号
     */
    @Override
    public void saveBindPhone(String userId, String phone) {
        // Looks the account up by uid through a bound selection argument rather than text joined
        // into the SQL.
        AccountCursor cursor = new AccountCursor(AccountStore.queryAccounts("uid = ?", new String[]{userId}));
        AccountInfo info = null;
        try {
            // Only the first matching row is used. If there is no row, info stays null and nothing
            // is written.
            if (cursor.moveToFirst()) {
                info = cursor.getAccountInfo();
            }
        } finally {
            // Closed in finally, so the cursor is released even when a column is missing and
            // getAccountInfo throws.
            cursor.close();
        }
        if (info != null) {
            // Passes every other field back as it was read, so only the phone changes in the saved
            // row.
            AccountStore.saveAccount(userId, info.getAccount(), info.getPwd(), info.getToken(), info.getLoginType(), phone);
        }
    }

    @Override
    public void changePassword(String userId, String oldPassword, String newPassword, Observer<ResultContent<JSONObject>> observer) {
        http.changePwdStatus(factory.buildUpdatePwdParams(userId, oldPassword, newPassword), observer);
    }

    @Override
    public void bindPhone(String userId, String phone, String code, Observer<ResultContent<JSONObject>> observer) {
        http.bindPhone(factory.createBindPhoneParams(SessionState.account, phone, code), observer);
    }

    @Override
    public void checkRealNameAuth(String userId, Observer<ResultContent<ResultCheckRealNameAuthBody>> observer) {
        http.checkRealNameAuthStatus(factory.buildCheckRealNameParams(userId), observer);
    }

    @Override
    public void authenticateRealName(String name, String idNumber, Observer<ResultContent<JSONObject>> observer) {
        http.getRealNameAuthenticationStatus(factory.buildRealNameAuthParams(SessionState.uid, name, idNumber), observer);
    }

    private String bindType() {
        // Resolved from the string resources on each call.
        return ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_bind_phone", "string"));
    }
}
