/*
 * Gives the login presenter its local and remote account access. It reads and writes the stored
 * account through AccountStore, and it forwards real-name, token and login requests to
 * RetrofitUtils with parameters built by RequestParamsFactory. Each local read opens a cursor and
 * closes both the cursor and the database before returning, so callers need no setup or teardown.
 */
package com.belvenor.jqgamesdk.login;

import android.database.Cursor;

import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultCheckTokenBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.account.AccountCursor;
import com.belvenor.jqgamesdk.account.AccountStore;
import com.belvenor.jqgamesdk.utils.RequestParamsFactory;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class AccountRepository implements LoginContract.RepositoryContract {

    @Override
    public boolean isLocalAccountEmpty() {
        boolean isEmpty;
        Cursor cursor = AccountStore.queryAllAccounts();
        try {
            // Zero rows means no stored account, and LoginPresenter.startLoginFlow then shows the
            // first-login page instead of the logging-in dialog.
            isEmpty = cursor.getCount() <= 0;
        } finally {
            cursor.close();
            AccountStore.closeDatabase();
        }
        return isEmpty;
    }

    @Override
    public AccountInfo loadLocalAccount() {
        AccountInfo info = null;
        AccountCursor cursor = null;
        try {
            cursor = new AccountCursor(AccountStore.queryAllAccounts());
            // Only the first row is read, so with several stored accounts the one AccountStore
            // returns first is the one autoLogin and resumeLogin use.
            cursor.moveToFirst();
            info = cursor.getAccountInfo();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            assert cursor != null;
            cursor.close();
            AccountStore.closeDatabase();
        }
        return info;
    }

    @Override
    public void saveLocalAccount(AccountInfo info) {
        // Six fields are written to the store; nothing else on AccountInfo is persisted by this
        // call.
        AccountStore.saveAccount(
                info.getUid(),
                info.getAccount(),
                info.getPwd(),
                info.getToken(),
                info.getLoginType(),
                info.getPhone()
        );
    }

    @Override
    public void checkRealNameAuthStatus(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody2>> callback) {
        // The response and any error reach the caller only through the given observer; this class
        // keeps no result of its own.
        RetrofitUtils.getInstance().checkRealNameAuthStatus2(
                RequestParamsFactory.getInstance().buildCheckRealNameParams(uid),
                callback);
    }

    @Override
    public void checkToken(String token, Observer<ResultContent<ResultCheckTokenBody>> callback) {
        RetrofitUtils.getInstance().checkToken(RequestParamsFactory.getInstance().buildCheckTokenParams(token), callback);
    }

    @Override
    public void login(String userName, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> callback) {
        RetrofitUtils.getInstance().login(RequestParamsFactory.getInstance().buildLoginParams(userName, pwd, loginType), callback);
    }
}
