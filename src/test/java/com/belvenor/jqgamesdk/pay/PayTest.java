/*
 * Checks payment through the demo screens and through PaymentPresenterImpl alone. login registers
 * a unique account on the shared backend, and gameResult reads the last message the demo logged
 * under $payResult. presenterMapsCodes uses proxies: the view records each call with its first
 * argument, and the repository replies synchronously with a head-only response carrying code[0],
 * or an IOException when code[0] is null.
 */
package com.belvenor.jqgamesdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.result.ResultAlipayBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.example.DemoRunner;
import com.belvenor.jqgamesdk.pay.local.PaymentContract.PaymentRepository;
import com.belvenor.jqgamesdk.pay.local.PaymentContract.PaymentView;
import com.belvenor.jqgamesdk.pay.local.PaymentPresenterImpl;
import com.belvenor.jqgamesdk.stub.AlipayClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** 注册一个新账号并登录，返回账号名 */
    private static String login(DemoRunner demo) {
        demo.backend().setRealNameSwitch(false);
        // The nanosecond clock mod 100000000 leaves at most 8 digits, e.g. 123456789012 gives
        // payer56789012; a repeated name would be refused as existing.
        String user = "payer" + System.nanoTime() % 100000000;
        String screen = demo.run("logout_btn;login_btn;account_btn;account_et=" + user
                + ";pwd_et=secret123;account_submit_btn");
        assertTrue(screen, screen.contains("registered " + user));
        return user;
    }

    /** 游戏的支付回调（MainActivity 记进日志）收到的最后一条 */
    private static String gameResult() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("$payResult");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void payThroughTheDemo() {
        DemoRunner demo = DemoRunner.start();
        demo.step("logout_btn");
        // Paying after logout is refused while MainActivity stays on top.
        String screen = demo.step("pay_btn");
        assertTrue(screen, screen.startsWith("activity: MainActivity") && screen.contains("toast: 请先登录"));

        String user = login(demo);
        screen = demo.step("pay_btn");
        // The demo order is 0.01 with zero balances, so platform pay fails on balance and the
        // screen stays.
        assertTrue(screen, screen.startsWith("activity: PayActivity\ntext subject_tv: 元宝\ntext amount_tv: 金额：0.01元\n"
                + "text platform_balance_tv: 平台币：0\ntext gift_balance_tv: 礼金币：0\n"));
        screen = demo.step("platform_pay_btn");
        assertTrue(screen, screen.startsWith("activity: PayActivity") && screen.contains("toast: 余额不足"));

        // AlipayClient reports unpaid by default, so the game callback gets the unfinished result
        // while the backend logs the order.
        screen = demo.step("alipay_btn");
        assertTrue(screen, screen.startsWith("activity: MainActivity") && screen.contains("toast: 支付未完成")
                && screen.contains("by alipay for " + user));
        assertEquals("CP 支付未完成", gameResult());

        // WeChat opens a web page under the backend's pay/wechat path, with a close button.
        screen = demo.run("pay_btn;wechat_btn");
        assertTrue(screen, screen.contains("web pay_wv: " + demo.backend().url() + "pay/wechat?order=")
                && screen.contains("button close_btn"));
        assertTrue(demo.step("close_btn").startsWith("activity: MainActivity"));

        // With a balance of 1.00, platform pay succeeds and the next screen shows 1.00 - 0.01 =
        // 0.99.
        demo.backend().setBalance(user, "1.00", "0.50");
        screen = demo.step("pay_btn");
        assertTrue(screen, screen.contains("平台币：1.00\n") && screen.contains("礼金币：0.50\n"));
        screen = demo.step("platform_pay_btn");
        assertTrue(screen, screen.startsWith("activity: MainActivity") && screen.contains("by platform currency for " + user));
        assertEquals("CP 支付成功", gameResult());
        assertTrue(demo.step("pay_btn").contains("平台币：0.99\n"));
    }

    @Test
    public void alipayPaidAndWebPayAddress() {
        DemoRunner demo = DemoRunner.start();
        login(demo);
        // setPaid is reset in finally so later tests see unpaid again.
        AlipayClient.setPaid(true);
        try {
            demo.step("pay_btn");
            String screen = demo.step("alipay_btn");
            assertTrue(screen, screen.startsWith("activity: MainActivity") && screen.contains("toast: 支付成功"));
            assertEquals("CP 支付成功", gameResult());
        } finally {
            AlipayClient.setPaid(false);
        }

        // A non-empty webPayUrl makes pay_btn open the web page directly, with the order as
        // URL-encoded JSON in jsonData, e.g. orderAmount 0.01; the field is cleared in finally.
        SessionState.webPayUrl = demo.backend().url() + "pay/web";
        try {
            String screen = demo.step("pay_btn");
            assertTrue(screen, screen.startsWith("activity: PayActivity\nbutton close_btn")
                    && screen.contains("web pay_wv: " + SessionState.webPayUrl + "?jsonData=%7B")
                    && screen.contains("%22orderAmount%22%3A%220.01%22"));
            assertTrue(demo.step("close_btn").startsWith("activity: MainActivity"));
        } finally {
            SessionState.webPayUrl = "";
        }
    }

    /** 应答码的对应（失败应答不带 body）：非 00000 和网络错误各自的提示，余额只在 00000 时显示 */
    @Test
    public void presenterMapsCodes() {
        List<String> shown = new ArrayList<>();
        PaymentView view = (PaymentView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{PaymentView.class},
                (p, m, a) -> m.getName().equals("setPresenter") ? null : shown.add(m.getName() + ":" + a[0]));
        String[] code = new String[1];
        PaymentRepository repository = (PaymentRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{PaymentRepository.class}, (p, m, a) -> {
                    Observer observer = (Observer) a[1];
                    if (code[0] == null) {
                        observer.onError(new IOException());
                    } else {
                        observer.onNext(new Gson().fromJson("{head:{responseCode:'" + code[0] + "'}}",
                                new TypeToken<ResultContent<ResultAlipayBody>>() { }.getType()));
                    }
                    return null;
                });
        PaymentPresenterImpl presenter = new PaymentPresenterImpl(repository, view);
        // Each code runs all four calls, and loadPlatformBalance adds nothing for any of them. For
        // 30067 platform pay shows its deduction message and Alipay and WeChat show the code; for
        // 12345 platform pay shows the generic error and the other two the code; for a network
        // error all three show the generic error, giving 3 + 3 + 3 = 9 entries.
        for (String c : new String[]{"30067", "12345", null}) {
            code[0] = c;
            presenter.loadPlatformBalance("1");
            presenter.payByPlatformCurrency(new PaymentInfo());
            presenter.payByAlipay(new PaymentInfo());
            presenter.payByWechat(new PaymentInfo());
        }
        String error = "showError:支付出错，请稍后重试";
        assertEquals(Arrays.asList("showError:平台币扣除失败", "showError:支付失败：30067", "showError:支付失败：30067",
                error, "showError:支付失败：12345", "showError:支付失败：12345", error, error, error), shown);
    }
}
