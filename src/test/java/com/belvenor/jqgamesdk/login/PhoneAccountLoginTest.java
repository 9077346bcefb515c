/*
 * Runs phone login, account register and login, and phone binding through DemoRunner, with
 * real-name turned off by open. Verification codes come from backend log lines via code, wrong
 * derives a code that differs, token cuts the last CurrentToken line, and has asserts that every
 * part appears, printing the whole transcript on failure. demo is set by open and reused by later
 * run calls in the same test.
 */
package com.belvenor.jqgamesdk.login;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belvenor.jqgamesdk.example.DemoRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 手机登录、账号注册登录、绑定手机（登录后的绑定页和演示页的取验证码、绑定按钮），经 DemoRunner 操作
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAccountLoginTest {

    private DemoRunner demo;

    /** 打开演示页，关掉实名认证，让登录直接回到演示页或绑定页 */
    private String open(String steps) {
        demo = DemoRunner.start();
        demo.backend().setRealNameSwitch(false);
        return demo.run(steps);
    }

    /** 替身“发送”给该手机的验证码 */
    private static String code(String out, String phone) {
        // Any run of digits counts here, not just six.
        Matcher m = Pattern.compile("backend: code (\\d+) sent to " + phone).matcher(out);
        assertTrue(out, m.find());
        return m.group(1);
    }

    /** 演示页最后显示的 token */
    private static String token(String out) {
        // Cuts from the last "CurrentToken:" to the line end, e.g. "CurrentToken:ab12\ntext x"
        // gives "CurrentToken:ab12"; the label stays in, which does not affect comparisons.
        return out.substring(out.lastIndexOf("CurrentToken:")).split("\n")[0];
    }

    private static String wrong(String code) {
        // 000000 unless the real code is 000000, in which case 111111, so the result always
        // differs from code.
        return code.equals("000000") ? "111111" : "000000";
    }

    private static void has(String out, String... parts) {
        for (String part : parts) {
            assertTrue(part + " in\n" + out, out.contains(part));
        }
    }

    @Test
    public void phoneLoginWithLoggedCodeThenByToken() {
        String out = open("login_btn;phone_btn;phone_et=13800138001;get_code_btn");
        has(out, "toast: 验证码已发送");
        String code = code(out, "13800138001");
        // A wrong code keeps LoginActivity on top; the right one registers the phone as a new
        // account and returns to the game.
        has(demo.run("code_et=" + wrong(code) + ";phone_login_btn"), "activity: LoginActivity", "toast: 验证码错误");
        out = demo.run("code_et=" + code + ";phone_login_btn");
        has(out, "backend: registered 13800138001 (phone)", "activity: MainActivity", "text current_token_tv: CurrentToken:");
        // 下次登录按 token 自动登录
        has(demo.run("login_btn;wait=2500"), "activity: MainActivity");
        assertNotNull(demo.backend().lastRequest("checkToken"));
        // token 失效时回到手机登录页，手机号已填好
        demo.backend().reset();
        has(demo.run("login_btn;wait=2500"), "toast: 登录已过期，请重新登录", "edit phone_et: 13800138001");
    }

    @Test
    public void phoneLoginChecksInput() {
        has(open("login_btn;phone_btn;phone_et=123;get_code_btn"), "toast: 请输入正确的手机号");
        has(demo.run("phone_et=13800138002;phone_login_btn"), "toast: 请输入验证码");
    }

    @Test
    public void accountRegisterThenLoginAndWrongPassword() {
        String out = open("login_btn;account_btn;account_et=player01;pwd_et=secret1;account_submit_btn");
        has(out, "backend: registered player01 (account)", "activity: MainActivity");
        String token = token(out);
        // 切换账号 -> 其他方式 -> 账号页：同名注册被拒，换到登录，先错后对
        out = demo.run("switch_btn;other_login_btn;account_btn;account_et=player01;pwd_et=secret1;account_submit_btn");
        has(out, "toast: 账号已存在");
        has(demo.run("account_switch_btn;pwd_et=secret2;account_submit_btn"), "button account_submit_btn: 登录", "toast: 账号或密码错误");
        out = demo.run("pwd_et=secret1;account_submit_btn");
        has(out, "activity: MainActivity");
        assertNotEquals(token, token(out));
    }

    @Test
    public void accountChecksInput() {
        // The form opens in register mode; checks run empty account, empty password, length under
        // 6, then an unknown account in login mode.
        has(open("login_btn;account_btn;account_submit_btn"), "button account_submit_btn: 注册", "toast: 请输入账号");
        has(demo.run("account_et=player02;account_submit_btn"), "toast: 请输入密码");
        has(demo.run("pwd_et=123;account_submit_btn"), "toast: 密码长度不能少于6位");
        has(demo.run("account_switch_btn;account_et=nobody;pwd_et=secret1;account_submit_btn"), "toast: 账号不存在");
    }

    @Test
    public void demoGetsCodeAndBindsPhone() {
        open("login_btn;account_btn;account_et=player03;pwd_et=secret1;account_submit_btn");
        // edt_phone, code_btn, edt_code and bind_btn are the demo page's own controls, and their
        // results appear in bind_info.
        String out = demo.run("edt_phone=13800138003;code_btn");
        has(out, "toast: 验证码已发送");
        String code = code(out, "13800138003");
        has(demo.run("edt_code=" + wrong(code) + ";bind_btn"), "text bind_info: 绑定失败：验证码错误");
        out = demo.run("edt_code=" + code + ";bind_btn");
        has(out, "text bind_info: 绑定成功：绑定成功", "backend: phone 13800138003 bound to player03");
    }

    @Test
    public void bindScreenAfterLoginWithPhoneName() {
        // 账号名是手机号、未绑定手机：登录后打开绑定页；跳过也回到游戏
        has(open("login_btn;account_btn;account_et=13800138004;pwd_et=secret1;account_submit_btn"),
                "activity: LoginActivity", "button bind_phone_btn");
        has(demo.run("bind_phone_skip_btn"), "activity: MainActivity");
        // 另一个手机号账号：绑别人的号被占用，错码，再绑自己的
        String out = demo.run("switch_btn;other_login_btn;account_btn;account_et=13800138005;pwd_et=secret1;account_submit_btn;"
                + "bind_phone_et=13800138004;bind_phone_code_btn");
        has(out, "button bind_phone_skip_btn");
        // The code sent to 13800138004 is valid, but that number is already bound to the earlier
        // account, so binding is refused.
        has(demo.run("bind_code_et=" + code(out, "13800138004") + ";bind_phone_btn"), "toast: 手机号已被占用");
        out = demo.run("bind_phone_et=13800138005;bind_phone_code_btn");
        String code = code(out, "13800138005");
        has(demo.run("bind_code_et=" + wrong(code) + ";bind_phone_btn"), "toast: 验证码错误");
        out = demo.run("bind_code_et=" + code + ";bind_phone_btn");
        has(out, "activity: MainActivity", "backend: phone 13800138005 bound to 13800138005");
        has(demo.run("code_btn"), "text bind_info: 绑定成功：");
    }
}
