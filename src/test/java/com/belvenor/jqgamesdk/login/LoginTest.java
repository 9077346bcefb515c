/*
 * Covers login flows in two ways: through DemoRunner screens, where visitor registers a new
 * visitor and captures the shown account and password for later steps, and through LoginPresenter
 * built on proxies. presenter records every view method name in calls, and its repository answers
 * no-argument calls with a fixed AccountInfo and passes a parsed JSON reply to the Observer given
 * as the last argument. The fields demo, account and pwd are set by visitor and read by the test
 * that called it.
 */
package com.belvenor.jqgamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultCheckTokenBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.example.DemoRunner;
import com.belvenor.jqgamesdk.utils.PasswordUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;

import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The flow expects birthday 20150101 and birthdayValid false after MINOR_ID is submitted, and
     * birthdayValid true after ADULT_ID.
     */
    private static final String MINOR_ID = "110101201501010011";
    private static final String ADULT_ID = "110101199001010015";

    private DemoRunner demo;
    private String account;
    private String pwd;

    /** 游客从首次登录页注册，返回倒计时结束后的画面 */
    private String visitor(boolean realNameSwitch) {
        demo = DemoRunner.start();
        demo.backend().setRealNameSwitch(realNameSwitch);
        String screen = demo.run("login_btn;visitor_btn");
        account = value(screen, "text account_tv");
        pwd = value(screen, "text pwd_tv");
        return demo.step("wait=6000");
    }

    /**
     * Returns the rest of the first line starting with prefix plus ": ", or null; for "text
     * pwd_tv: abc123" and prefix "text pwd_tv" the cut starts at 11 + 2 and gives "abc123".
     */
    private static String value(String screen, String prefix) {
        for (String line : screen.split("\n")) {
            if (line.startsWith(prefix + ": ")) {
                return line.substring(prefix.length() + 2);
            }
        }
        return null;
    }

    @Test
    public void visitorIsLoggedInThenSecondStartLogsInByPasswordAfterTheDialog() {
        String screen = visitor(false);
        assertTrue(screen.startsWith("activity: MainActivity"));
        assertTrue(value(screen, "text login_info_tv").startsWith("LoginInfo:LoginInfo{uid="));
        String token = value(screen, "text current_token_tv");
        // Being longer than the label means a non-empty token follows it.
        assertTrue(token.length() > "CurrentToken:".length());

        // The second start shows the logging-in dialog for the saved account, then logs in by
        // password: a new token, and the backend received PasswordUtils.encode of the captured
        // password.
        screen = demo.step("login_btn");
        assertEquals("正在登录：" + account, value(screen, "text logging_in_tv"));
        screen = demo.step("wait=4000");
        assertTrue(screen.startsWith("activity: MainActivity"));
        assertNotEquals(token, value(screen, "text current_token_tv"));
        assertEquals(PasswordUtils.encode(pwd), demo.backend().lastRequest("login").get("pwd").getAsString());
    }

    @Test
    public void switchAccountFromTheDialogAndFromTheGameThenLogout() {
        visitor(false);
        // switch_account_btn in the logging-in dialog shows the saved account; entering the game
        // from there issues a new token.
        String screen = demo.run("login_btn;switch_account_btn");
        assertEquals(account, value(screen, "text saved_account_tv"));
        String token = SessionState.token;
        screen = demo.step("enter_game_btn");
        assertTrue(screen.startsWith("activity: MainActivity"));
        assertNotEquals(token, SessionState.token);

        // switch_btn from the game clears the token before showing the same list.
        screen = demo.step("switch_btn");
        assertEquals(account, value(screen, "text saved_account_tv"));
        assertEquals("", SessionState.token);
        screen = demo.step("other_login_btn");
        assertTrue(screen.contains("button visitor_btn"));
        // back and login_btn log in again, then logout clears uid, so pay is refused.
        demo.run("back;login_btn;wait=4000;logout_btn");
        assertTrue(demo.step("pay_btn").contains("toast: 请先登录"));
        assertEquals("", SessionState.uid);
    }

    @Test
    public void closedAccountGoesBackToTheSwitchScreen() {
        visitor(false);
        // A closed account makes login fail with a toast and fall back to the switch screen, which
        // still lists it.
        demo.backend().closeAccount(account);
        String screen = demo.run("login_btn;wait=4000");
        assertTrue(screen.contains("toast: 账号已被封停"));
        assertEquals(account, value(screen, "text saved_account_tv"));
    }

    @Test
    public void requiredRealNameFormThenCheckStatusThenTimeOutForcesTheForm() {
        // With real-name required, the form appears after the visitor countdown with a skip
        // button, and an empty name is rejected first.
        String screen = visitor(true);
        assertTrue(screen.contains("button real_name_skip_btn"));
        screen = demo.step("real_name_submit_btn");
        assertTrue(screen.contains("toast: 真实姓名不能为空"));
        screen = demo.run("real_name_et=张三;id_number_et=" + MINOR_ID + ";real_name_submit_btn");
        assertTrue(screen.contains("activity: MainActivity"));
        assertTrue(screen.contains("toast: 实名认证成功"));
        assertTrue(SessionState.realNameAuthenticated);
        assertFalse(SessionState.birthdayValid);
        screen = demo.step("check_real_name_btn");
        assertTrue(screen.contains("toast: 已实名，生日是20150101"));

        // openTimeLimitLogin shows the time-out dialog, which cannot be cancelled, so back leaves
        // go_real_name_btn on screen; its button leads to the real-name form without skip, and
        // back does not leave that form.
        JqGameHandler.openTimeLimitLogin();
        demo.step("wait=200");
        assertTrue(demo.step("back").contains("button go_real_name_btn"));
        demo.step("go_real_name_btn");
        screen = demo.step("back");
        assertTrue(screen.startsWith("activity: LoginActivity"));
        assertTrue(screen.contains("button real_name_submit_btn"));
        assertFalse(screen.contains("real_name_skip_btn"));
    }

    @Test
    public void gameAsksForRealNameAndGetsTheOutcome() {
        visitor(false);
        assertTrue(demo.step("check_real_name_btn").contains("toast: 未实名"));
        demo.step("real_name_btn");
        assertTrue(demo.step("real_name_skip_btn").contains("toast: 已取消实名认证"));
        demo.run("real_name_btn;real_name_et=张三;id_number_et=" + ADULT_ID);
        String screen = demo.step("real_name_submit_btn");
        assertTrue(screen.startsWith("activity: MainActivity"));
        assertTrue(screen.contains("toast: 实名认证成功"));
        // The second entry under tag $Test is the game's real-name success callback, with empty
        // data.
        assertEquals("realNameAuthentication onSuccess: ", ShadowLog.getLogsForTag("$Test").get(1).msg);
        assertTrue(SessionState.birthdayValid);
    }

    private final List<String> calls = new ArrayList<>();

    /** 视图记下被调用的方法，仓库答出本地账号 info 和给定的应答 */
    private LoginPresenter presenter(AccountInfo info, String answer, Type type) {
        // calls is cleared before the presenter is built, so each list starts with setPresenter
        // from the constructor.
        calls.clear();
        LoginContract.ViewContract view = (LoginContract.ViewContract) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{LoginContract.ViewContract.class}, (p, m, a) -> calls.add(m.getName()) ? null : null);
        LoginContract.RepositoryContract repository = (LoginContract.RepositoryContract) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{LoginContract.RepositoryContract.class}, (p, m, a) -> {
                    // A null argument array means a no-argument call, answered with info; any
                    // other call gets answer parsed as type and pushed synchronously into its last
                    // argument as an Observer.
                    if (a == null) {
                        return info;
                    }
                    ((Observer) a[a.length - 1]).onNext(new Gson().fromJson(answer, type));
                    return null;
                });
        return new LoginPresenter(view, repository);
    }

    private void checkRealName(String answer, String account) {
        AccountInfo info = new AccountInfo();
        info.setAccount(account);
        // Wraps answer as the body of a reply whose head code is 00000.
        presenter(info, "{head:{responseCode:'00000'},body:" + answer + "}",
                new TypeToken<ResultContent<ResultCheckRealNameAuthBody2>>() {}.getType()).checkRealNameStatus(info);
    }

    @Test
    public void autoLoginFailuresLeaveTheSwitchScreen() {
        AccountInfo info = new AccountInfo();
        info.setLoginType("token");
        // Token auto login failing with 39999 dismisses the dialog and then shows the switch
        // screen; account login failing with 30003 also shows a toast and dismisses last. The
        // order is asserted exactly.
        presenter(info, "{head:{responseCode:'39999'}}", new TypeToken<ResultContent<ResultCheckTokenBody>>() {}.getType()).autoLogin();
        assertEquals("[setPresenter, dismissLoggingInDialog, showSwitchAccount]", calls.toString());
        info.setLoginType("account");
        presenter(info, "{head:{responseCode:'30003'}}", new TypeToken<ResultContent<ResultLoginBody>>() {}.getType()).autoLogin();
        assertEquals("[setPresenter, showToast, showSwitchAccount, dismissLoggingInDialog]", calls.toString());
    }

    @Test
    public void realNameBranchesAfterLogin() {
        // With switch 0 a phone-number account skips real-name and is asked to bind a phone; with
        // switch 1 and isAuth 1 the activity closes either way and the birthday decides
        // birthdayValid.
        checkRealName("{switch:'0'}", "13800138000");
        assertEquals("[setPresenter, showBindPhone]", calls.toString());
        assertFalse(SessionState.realNameRequired);
        checkRealName("{switch:'1',isAuth:'1',birthday:'19900101'}", "jq1");
        assertEquals("[setPresenter, closeActivity]", calls.toString());
        assertTrue(SessionState.birthdayValid);
        checkRealName("{switch:'1',isAuth:'1',birthday:'20150101'}", "jq1");
        assertEquals("[setPresenter, closeActivity]", calls.toString());
        assertFalse(SessionState.birthdayValid);
    }
}
