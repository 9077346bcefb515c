/*
 * Hosts the login screens. It builds a LoginPresenter over an AccountRepository and, acting as
 * that presenter's view, swaps pages into the content_fl container, with each page given its own
 * fragment, model and presenter. An integer extra read in onCreate picks the starting path. While
 * the logging-in dialog is up, a Handler holds back auto-login, and the dialog's switch-account
 * button cancels that delay. The real-name pages that open without an AccountInfo read
 * SessionState values, which the presenter fills after a successful login.
 */
package com.belvenor.jqgamesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.login.authentication.RealNameAuthenticationFragment;
import com.belvenor.jqgamesdk.login.authentication.RealNameModel;
import com.belvenor.jqgamesdk.login.authentication.RealNamePresenter;
import com.belvenor.jqgamesdk.login.first.FirstLoginFragment;
import com.belvenor.jqgamesdk.login.first.FirstLoginModel;
import com.belvenor.jqgamesdk.login.first.FirstLoginPresenter;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountModel;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountPresenter;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountRegisterOrLoginFragment;
import com.belvenor.jqgamesdk.login.phone.PhoneLoginFragment;
import com.belvenor.jqgamesdk.login.phone.PhoneLoginModel;
import com.belvenor.jqgamesdk.login.phone.PhoneLoginPresenter;
import com.belvenor.jqgamesdk.login.phone.bind.BindPhoneFragment;
import com.belvenor.jqgamesdk.login.phone.bind.BindPhoneModel;
import com.belvenor.jqgamesdk.login.phone.bind.BindPhonePresenter;
import com.belvenor.jqgamesdk.login.second.select.SwitchAccountModel;
import com.belvenor.jqgamesdk.login.second.select.SwitchAccountPresenter;
import com.belvenor.jqgamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.belvenor.jqgamesdk.utils.FragmentNavigator;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.view.LoggingInDialog;
import com.belvenor.jqgamesdk.view.TimeOutDialog;

public class LoginActivity extends BaseActivity implements LoginContract.ViewContract {

    /**
     * Key for the integer that onCreate maps to a starting path; it handles values 1 to 4.
     */
    private static final String EXTRA_TYPE = "EXTRA_TYPE";

    private LoginContract.PresenterContract presenter;
    private LoggingInDialog loggingInDialog;
    /**
     * Created together with the activity, so its posted runnables run on the main thread, where
     * views may be touched.
     */
    private Handler handler = new Handler();
    /**
     * Reads presenter when it runs rather than when it is created, so it sees the presenter that
     * is set during onCreate.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.autoLogin();
        }
    };


    public static Intent createIntent(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(EXTRA_TYPE, 1);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId("activity_login", "layout"));

        // A missing extra also falls back to 1, the startLoginFlow path; unknown values open no
        // page.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        AccountRepository repository = new AccountRepository();
        // The presenter's constructor calls setPresenter on this activity, so the presenter field
        // is set only after this line, and the switch below depends on that order.
        new LoginPresenter(this, repository);
        switch (type) {
            case 1:
                presenter.startLoginFlow();
                break;
            case 2:
                presenter.resumeLogin();
                break;
            // Types 3 and 4 bypass the presenter and use SessionState.account and phone, which
            // LoginPresenter.onLoginSucceeded stores.
            case 3:
                showRealNameVerification();
                break;
            case 4:
                showTimeOutDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(LoginContract.PresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoggingInDialog() {
        // Tapping switch-account cancels the delayed auto-login if it has not run yet, then opens
        // the stored-account page through resumeLogin.
        loggingInDialog = new LoggingInDialog(this, true, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog loggingInDialog) {
                handler.removeCallbacks(timeoutRunnable);
                presenter.resumeLogin();
            }
        });
        loggingInDialog.show();
        // The delay in milliseconds comes from the delayed_login_duration integer resource; when
        // it elapses, timeoutRunnable calls presenter.autoLogin.
        handler.postDelayed(timeoutRunnable, ResourceUtils.getInteger(ResourceUtils.getResourceId("delayed_login_duration", "integer")));
    }

    @Override
    public void showFirstLogin() {
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        FirstLoginModel model = new FirstLoginModel();
        new FirstLoginPresenter(fragment, model);
        FragmentNavigator.replaceFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showPhoneLogin(AccountInfo accountInfo) {
        // showSwitchAccount runs first, so the stored-account page is built and placed in
        // content_fl before the phone-login fragment replaces it in the same container.
        showSwitchAccount(accountInfo);
        PhoneLoginFragment fragment = PhoneLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // Argument keys are string resources, so the fragment has to read them by the same
        // resource ids; here the stored phone number goes under key_phone_num.
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResourceId("key_phone_num", "string")), accountInfo.getPhone());
        fragment.setArguments(bundle);
        PhoneLoginModel model = new PhoneLoginModel();
        new PhoneLoginPresenter(fragment, model);
        FragmentNavigator.replaceFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showJqAccountLogin(AccountInfo accountInfo) {
        showSwitchAccount(accountInfo);
        JqAccountRegisterOrLoginFragment fragment = JqAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // Sets the key_is_login_view flag to true and passes the stored account name under
        // key_jq_account.
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_is_login_view", "string")), true);
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResourceId("key_jq_account", "string")), accountInfo.getAccount());
        fragment.setArguments(bundle);

        JqAccountModel model = new JqAccountModel();
        new JqAccountPresenter(fragment, model);
        FragmentNavigator.replaceFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showBindPhone(AccountInfo accountInfo) {
        BindPhoneFragment fragment = BindPhoneFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResourceId("key_jq_account", "string")), accountInfo.getAccount());
        fragment.setArguments(bundle);
        BindPhoneModel model = new BindPhoneModel();
        new BindPhonePresenter(fragment, model);
        FragmentNavigator.replaceFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showRealNameAuthentication(AccountInfo accountInfo) {
        // Show type 1 is used when an AccountInfo is at hand; types 3 and 4 below read
        // SessionState instead.
        showRealNameFragment(accountInfo.getAccount(), accountInfo.getPhone(), 1);
    }

    private void showRealNameVerification() {
        showRealNameFragment(SessionState.account, SessionState.phone, 3);
    }

    private void showForcedRealNameAuthentication() {
        showRealNameFragment(SessionState.account, SessionState.phone, 4);
    }

    private void showTimeOutDialog() {
        // The only action wired here is the real-name button, which opens the real-name page with
        // show type 4.
        new TimeOutDialog(this, new TimeOutDialog.OnClickListener() {
            @Override
            public void onClickRealName() {
                showForcedRealNameAuthentication();
            }
        }).show();
    }

    /**
     * Shared builder for the three real-name entries: show type 1 comes from
     * showRealNameAuthentication, type 3 from onCreate and type 4 from the timeout dialog, and all
     * three values go into the fragment's arguments under string-resource keys.
     */
    private void showRealNameFragment(String account, String phone, int showType) {
        RealNameAuthenticationFragment fragment = RealNameAuthenticationFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResourceId("key_jq_account", "string")), account);
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResourceId("key_jq_phone", "string")), phone);
        bundle.putInt(ResourceUtils.getString(ResourceUtils.getResourceId("key_real_name_show_type", "string")), showType);
        fragment.setArguments(bundle);
        RealNameModel model = new RealNameModel();
        new RealNamePresenter(fragment, model);
        FragmentNavigator.replaceFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showSwitchAccount(AccountInfo accountInfo) {
        SwitchLoggedinAccountFragment fragment = SwitchLoggedinAccountFragment.newInstance();
        Bundle bundle = new Bundle();
        // The whole AccountInfo is passed as a Parcelable, so this page receives every field
        // rather than only the account or the phone.
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string")), accountInfo);
        fragment.setArguments(bundle);
        SwitchAccountModel model = new SwitchAccountModel();
        new SwitchAccountPresenter(fragment, model);
        FragmentNavigator.replaceFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showToast(String text) {
        ToastUtils.show(text);
    }

    @Override
    public void dismissLoggingInDialog() {
        // Checking both null and isShowing makes this a no-op before the dialog exists and on
        // repeated calls, which some presenter branches make.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending auto-login so it cannot call into the presenter after the activity
        // is gone.
        handler.removeCallbacks(timeoutRunnable);
        super.onDestroy();
    }

    /**
     * 各登录页登录成功后交回这里，按同一流程收尾
     */
    public void onLoginSucceeded(AccountInfo info) {
        // That flow ends by closing this activity or by opening the bind-phone or real-name page,
        // depending on the real-name and phone checks.
        presenter.onLoginSucceeded(info);
    }

    /**
     * 用本地最近的账号登录（切换账号页的登录按钮）
     */
    public void autoLogin() {
        // This is the same call the delayed runnable makes; it does not cancel that runnable.
        presenter.autoLogin();
    }
}
