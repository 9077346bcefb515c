/*
 * Drives the demo app through DemoRunner to check the floating ball and its panel. Each panel test
 * registers a fresh account via login, taps views by id, and asserts on the text screen dump that
 * step and run return, which lists the top activity first, then views, toasts and backend log
 * lines. code pulls verification codes out of those backend lines. The last test instead builds
 * FloatingMagnetView directly, lays it out at 1000 by 2000 and feeds raw events through touch to
 * check dragging, edge snapping and tap-to-open.
 */
package com.belvenor.jqgamesdk.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.belvenor.jqgamesdk.R;
import com.belvenor.jqgamesdk.account.AccountStore;
import com.belvenor.jqgamesdk.ball.gift.FloatGiftFragment;
import com.belvenor.jqgamesdk.bean.result.ResultFloatGiftBody;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.example.DemoRunner;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * 悬浮球与面板（任务 11、13 及 9 中的悬浮球部分），经 DemoRunner 驱动演示界面
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    /** 每个方法自己注册一个新账号登录；前一方法留下的登录和本地库连接先清掉 */
    private static DemoRunner login(String user) {
        AccountStore.closeDatabase();
        DemoRunner demo = DemoRunner.start();
        demo.backend().setRealNameSwitch(false);
        // logout_btn runs first so a session left from start is ended; account_submit_btn on the
        // register form both registers and logs in, which the callers rely on.
        demo.run("logout_btn;login_btn;account_btn;account_et=" + user + ";pwd_et=secret123;account_submit_btn");
        return demo;
    }

    /** 后台日志里最近发给该手机的验证码 */
    private static String code(String screen, String phone) {
        // The phone goes into the pattern as is, which is fine for digit-only numbers; find takes
        // the first match in the given text, e.g. "backend: code 123456 sent to 13900001111" gives
        // 123456, so callers pass the output of a single step.
        Matcher m = Pattern.compile("backend: code (\\d{6}) sent to " + phone).matcher(screen);
        assertTrue(screen, m.find());
        return m.group(1);
    }

    @Test
    public void ballOpensThePanelAndItsTabs() throws Exception {
        DemoRunner demo = login("baller01");
        // The balance is set after login but before the panel opens, so the panel opened next
        // shows 12.5 and 3.
        demo.backend().setBalance("baller01", "12.5", "3");
        String screen = demo.screen();
        assertTrue(screen, screen.startsWith("activity: MainActivity") && screen.contains("image float_ball"));

        // Tapping the ball puts FloatBallActivity on top, whose first tab shows balance, phone
        // binding and real-name state.
        screen = demo.step("float_ball");
        assertTrue(screen, screen.startsWith("activity: FloatBallActivity"));
        assertTrue(screen, screen.contains("text balance_tv: 平台币：12.5 礼金：3"));
        assertTrue(screen, screen.contains("text bound_phone_tv: 未绑定手机"));
        assertTrue(screen, screen.contains("text real_name_tv: 未实名认证"));

        // The gift tab shows gift_ll; tapping it writes box.apk into the app's external Downloads
        // folder and DownloadService logs an install request, both checked right after.
        assertTrue(demo.step("gift_iv").contains("image gift_ll"));
        screen = demo.step("gift_ll");
        assertTrue(screen, screen.contains("toast: 开始下载礼包盒子"));
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "box.apk");
        assertEquals("PK\3\4 stand-in gift box apk", new String(Files.readAllBytes(apk.toPath()), "ISO-8859-1"));
        assertTrue(ShadowLog.getLogsForTag("DownloadService").stream().anyMatch(l -> l.msg.equals("install box.apk")));
        // 后台没给下载地址，或地址很短：点按不崩溃
        FloatGiftFragment gift = (FloatGiftFragment) ((FragmentActivity) demo.top()).getSupportFragmentManager()
                .findFragmentByTag(FloatGiftFragment.class.getName());
        // The fragment is fetched by its class-name tag so the test can feed it bodies directly:
        // an empty body and one whose bannerDownUrl is only two characters must both leave the tap
        // harmless, with the panel still on top.
        gift.showGiftInfo(new ResultFloatGiftBody());
        assertTrue(demo.step("gift_ll").startsWith("activity: FloatBallActivity"));
        gift.showGiftInfo(new Gson().fromJson("{bannerDownUrl:'ab'}", ResultFloatGiftBody.class));
        assertTrue(demo.step("gift_ll").startsWith("activity: FloatBallActivity"));

        // The message tab lists the registration notice and the welcome for the user just
        // registered; the service tab's phone, QQ and mail lines are checked as one block, in that
        // order.
        screen = demo.step("message_iv");
        assertTrue(screen, screen.contains("注册成功") && screen.contains("欢迎你，baller01"));
        screen = demo.step("service_iv");
        assertTrue(screen, screen.contains("text service_phone_tv: 客服电话：400-800-1234\ntext service_qq_tv: 客服QQ：800012345\n"
                + "text service_mail_tv: 客服邮箱：service@jqgame.example"));

        // Closing returns to the game; contact_btn opens the same activity straight at the service
        // info without the account tab, so balance_tv is absent.
        assertTrue(demo.step("portrait_close_iv").startsWith("activity: MainActivity"));
        screen = demo.step("contact_btn");
        assertTrue(screen, screen.startsWith("activity: FloatBallActivity") && screen.contains("客服电话：400-800-1234"));
        assertFalse(screen, screen.contains("balance_tv"));
        assertTrue(demo.step("portrait_close_iv").contains("image float_ball"));

        // After logout the ball is gone; login_btn alone logs back in with the saved account, and
        // the ball is back after the 2500 ms wait.
        screen = demo.step("logout_btn");
        assertFalse(screen, screen.contains("float_ball"));
        // 再次登录，悬浮球重新显示
        screen = demo.run("login_btn;wait=2500");
        assertTrue(screen, screen.contains("image float_ball"));
    }

    @Test
    public void accountSecurityTab() {
        DemoRunner demo = login("secure01");
        demo.step("float_ball");

        // 修改密码：过短、与原密码相同、原密码错误，然后成功
        assertTrue(demo.run("old_pwd_et=secret123;new_pwd_et=abc;change_pwd_btn").contains("toast: 密码长度不能少于6位"));
        assertTrue(demo.run("new_pwd_et=secret123;change_pwd_btn").contains("toast: 新密码不能与原密码相同"));
        assertTrue(demo.run("old_pwd_et=wrong999;new_pwd_et=newpass1;change_pwd_btn").contains("toast: 密码修改失败，请检查原密码"));
        String screen = demo.run("old_pwd_et=secret123;change_pwd_btn");
        assertTrue(screen, screen.contains("toast: 密码修改成功") && screen.contains("edit old_pwd_et: \n"));

        // 绑定手机：后台记下的验证码；先输错一次
        screen = demo.run("phone_et=13900001111;get_code_btn");
        assertTrue(screen, screen.contains("button get_code_btn: 60秒"));
        String code = code(screen, "13900001111");
        assertTrue(demo.run("code_et=000000;bind_phone_btn").contains("toast: 验证码错误"));
        demo.step("code_et=" + code);
        // On success the input form is removed and the label shows the bound number.
        screen = demo.step("bind_phone_btn");
        assertTrue(screen, screen.contains("toast: 手机绑定成功") && screen.contains("text bound_phone_tv: 已绑定手机：13900001111"));
        assertTrue(screen, screen.contains("backend: phone 13900001111 bound to secure01") && !screen.contains("phone_et"));

        // 换绑：先验证已绑手机，再绑新手机，新号写进本地账号
        code = code(demo.step("old_code_btn"), "13900001111");
        demo.step("old_code_et=" + code);
        screen = demo.step("verify_btn");
        assertTrue(screen, screen.contains("edit phone_et") && !screen.contains("old_code_et"));
        code = code(demo.run("phone_et=13900002222;get_code_btn"), "13900002222");
        screen = demo.run("code_et=" + code + ";bind_phone_btn");
        assertTrue(screen, screen.contains("toast: 换绑手机成功") && screen.contains("已绑定手机：13900002222"));
        // The new number must also reach the local account table, found by the session uid.
        Cursor cursor = AccountStore.queryAccounts("uid = ?", new String[]{SessionState.uid});
        assertTrue(cursor.moveToFirst());
        assertEquals("13900002222", cursor.getString(cursor.getColumnIndex("phone")));
        cursor.close();

        // 实名：空姓名、身份证格式不对，然后认证成功
        assertTrue(demo.step("real_name_btn").contains("toast: 真实姓名不能为空"));
        assertTrue(demo.run("real_name_et=张三;id_number_et=110105199003071230;real_name_btn").contains("toast: 身份证号格式不正确"));
        demo.step("id_number_et=110105199003071239");
        screen = demo.step("real_name_btn");
        assertTrue(screen, screen.contains("toast: 实名认证成功") && screen.contains("text real_name_tv: 已实名：张三"));
        assertFalse(screen, screen.contains("real_name_et"));
    }

    @Test
    public void ballTakesOnlyItsOwnTouchesAndSettlesAtTheNearerEdge() {
        Application app = RuntimeEnvironment.getApplication();
        FloatingMagnetView magnet = new FloatingMagnetView(app);
        // Exact 1000 by 2000 measuring and layout make edge positions predictable: the right edge
        // means x equals 1000 minus the ball width.
        magnet.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        magnet.layout(0, 0, 1000, 2000);
        View ball = magnet.findViewById(R.id.float_ball);

        // 小球以外的触摸不被拦下，留给游戏
        assertFalse(magnet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 900, 100, 0)));

        // 拖到右半边松手，吸附到右边；Y 跟着移动
        float y = ball.getY();
        // Events go straight to the ball; release at x 700 is past the middle of the 1000-wide
        // parent, so it settles right. Idling the main looper for a second lets the settling
        // finish before positions are read.
        touch(ball, MotionEvent.ACTION_DOWN, 10, y);
        touch(ball, MotionEvent.ACTION_MOVE, 700, y + 50);
        touch(ball, MotionEvent.ACTION_UP, 700, y + 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1000 - ball.getWidth(), ball.getX(), 0.5);
        assertEquals(y + 50, ball.getY(), 0.5);
        // A drag must not count as a tap, so no activity is started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // 拖回左半边吸附到左边
        touch(ball, MotionEvent.ACTION_DOWN, 900, 0);
        touch(ball, MotionEvent.ACTION_MOVE, 300, 0);
        touch(ball, MotionEvent.ACTION_UP, 300, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ball.getX(), 0.5);

        // 不移动的点按打开面板
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(FloatBallActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds an event with down time and event time 0 and no meta state, and sends it through the
     * view's normal dispatch.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
