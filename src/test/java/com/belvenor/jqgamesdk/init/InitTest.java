/*
 * Checks SDK init, role info submission and game-time reporting against the backend that
 * DemoRunner starts. initAgain calls JqGame.init a second time on the top activity and stores its
 * success JSON or failure message in result, which tests read after the wait step. loginAsVisitor
 * resets the backend, turns real-name off and logs in as a new visitor, returning the name the
 * backend logged as registered. Backend state and SessionState are shared across tests, so the
 * stop test brings the backend back in finally.
 */
package com.belvenor.jqgamesdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.example.DemoRunner;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.stub.StandInBackend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 初始化（任务 1、15）、提交角色信息（任务 4）、未成年人游戏时间上报（任务 14 的上报部分）
 */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    /**
     * An instance field, and JUnit makes a new instance for each test, so results never carry over
     * between tests.
     */
    private final String[] result = new String[2]; // {成功的 JSON, 失败的消息}

    /** 再调用一次 JqGame.init，记下它的回调 */
    private void initAgain(DemoRunner demo) {
        JqGame.init(demo.top(), new IResult<String>() {
            @Override
            public void onSuccess(String data) {
                result[0] = data;
            }

            @Override
            public void onFail(String msg) {
                result[1] = msg;
            }
        });
        // The zero wait step lets the callback arrive before the caller reads result.
        demo.step("wait=0");
    }

    @Test
    public void initKeepsTheBackendConfigThenLoginOpens() {
        DemoRunner demo = DemoRunner.start();
        // After start, SessionState holds the backend config: the H5 URL built from the backend
        // URL, reporting on, the float ball enabled and an empty web pay URL.
        assertEquals(demo.backend().url() + "h5/game", JqGame.getH5GameUrl());
        assertTrue(SessionState.gameTimeReportEnabled);
        assertFalse(SessionState.floatBallDisabled);
        assertEquals("", SessionState.webPayUrl);
        initAgain(demo);
        // The success data is the config JSON; its supportPhone must match SessionState and
        // ttInfo.TTAppId is 0.
        JsonObject config = JsonParser.parseString(result[0]).getAsJsonObject();
        assertEquals(SessionState.supportPhone, config.get("supportPhone").getAsString());
        assertEquals(0, config.getAsJsonObject("ttInfo").get("TTAppId").getAsInt());
        assertTrue(demo.step("splash_btn").startsWith("activity: MainActivity"));
        assertTrue(demo.step("login_btn").startsWith("activity: LoginActivity"));
    }

    @Test
    public void initFailsWithTheBackendStoppedAndLoginStillRefuses() {
        DemoRunner demo = DemoRunner.start();
        // With the backend stopped, init must fail with the network message and login must refuse
        // with a toast while MainActivity stays on top.
        demo.backend().stop();
        try {
            initAgain(demo);
            assertEquals("初始化失败，请检查网络后重试", result[1]);
            // The transcript is cut at the login_btn step marker so only that step's screen is
            // checked.
            String screen = demo.run("splash_btn;login_btn").split("> login_btn")[1];
            assertTrue(screen, screen.startsWith("\nactivity: MainActivity") && screen.contains("toast: 请先初始化"));
        } finally {
            // Being in finally, this runs even when an assertion above fails.
            StandInBackend.get(); // 在原端口上重新启动，别的测试照常用
        }
    }

    /** 游客注册并登录（不要求实名），返回其账号名 */
    private String loginAsVisitor(DemoRunner demo) {
        demo.backend().reset();
        demo.backend().setRealNameSwitch(false);
        // The 6000 ms wait covers the visitor countdown before the game screen returns.
        Matcher m = Pattern.compile("backend: registered (\\S+)").matcher(demo.run("login_btn;visitor_btn;wait=6000"));
        assertTrue(m.find());
        assertEquals("MainActivity", demo.top().getClass().getSimpleName());
        return m.group(1);
    }

    @Test
    public void roleInfoReachesTheBackendAfterLogin() {
        DemoRunner demo = DemoRunner.start();
        loginAsVisitor(demo);
        // The backend log line and the stored sendServer request both carry the demo's role values
        // and the session uid.
        assertTrue(demo.step("role_btn").contains("backend: role info uid=" + SessionState.uid
                + " server=KC-1/测试1区 role=123456/Hello level=30"));
        JsonObject sent = demo.backend().lastRequest("sendServer");
        assertEquals("Hello", sent.get("roleName").getAsString());
        assertEquals(SessionState.uid, sent.get("uid").getAsString());
    }

    @Test
    public void gameTimeReportsAddUpAndAt120TheTimeLimitPageOpens() {
        DemoRunner demo = DemoRunner.start();
        String user = loginAsVisitor(demo);
        // Starting from 119 minutes, one report within about 2500 ms brings the total to 120,
        // which opens LoginActivity with EXTRA_TYPE 4.
        demo.backend().setPlayedMinutes(user, 119);
        JqGameHandler.startGameTimeReporting(); // 未成年人登录后由登录流程调用
        String screen = demo.step("wait=2500");
        assertTrue(screen, screen.contains("backend: game time " + user + " 120 min"));
        assertEquals("LoginActivity", demo.top().getClass().getSimpleName());
        assertEquals(4, demo.top().getIntent().getIntExtra("EXTRA_TYPE", 0));
    }
}
