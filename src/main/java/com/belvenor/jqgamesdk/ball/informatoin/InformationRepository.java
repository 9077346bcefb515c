package com.belvenor.jqgamesdk.ball.informatoin;

import android.database.Cursor;

import com.belvenor.jqgamesdk.account.AccountStore;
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
public class InformationRepository implements InformationContract.PaymentRepository {

    private final RetrofitUtils http = RetrofitUtils.getInstance();
    private final RequestParamsFactory factory = RequestParamsFactory.getInstance();

    @Override
    public void getPlatformBalance(String userId, Observer<ResultContent<ResultGetPlatformBalanceBody>> observer) {
        http.getPlatformBalance(factory.buildBalanceParams(userId), observer);
    }

    @Override
    public void sendVerificationCode(String mobile, Observer<ResultContent<JSONObject>> observer) {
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
     * 先读出已保存账号的各列再整行写回，只换手机号
     */
    @Override
    public void saveBindPhone(String userId, String phone) {
        Cursor cursor = AccountStore.queryAccounts("uid = ?", new String[]{userId});
        String[] row = null;
        try {
            if (cursor.moveToFirst()) {
                row = new String[]{cursor.getString(cursor.getColumnIndex("account")), cursor.getString(cursor.getColumnIndex("pwd")),
                        cursor.getString(cursor.getColumnIndex("token")), cursor.getString(cursor.getColumnIndex("login_type"))};
            }
        } finally {
            cursor.close();
        }
        if (row != null) {
            AccountStore.saveAccount(userId, row[0], row[1], row[2], row[3], phone);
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
        return ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_bind_phone", "string"));
    }
}
