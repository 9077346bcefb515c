/*
 * Static entry point that the game calls. Each action stores the game's callback in a public
 * static field and then hands the work to JqGameHandler, whose own callbacks later read these
 * fields to deliver results. Each field holds a single callback, so calling the same action again
 * before its result arrives replaces the earlier listener. Init must succeed before login, and
 * login must succeed before payment, binding and most other actions; otherwise the handler shows a
 * toast and goes no further. Of the lifecycle hooks, only onResume and onDestroy do more than log.
 */
package com.belvenor.jqgamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.belvenor.jqgamesdk.ball.FloatBallManager;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.bean.cp.AuthInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;
import com.belvenor.jqgamesdk.utils.LogUtils;

/**
 * CP调用SDK帮助类
 */
public class JqGame {

    private static final String TAG = "JqGame";
    /**
     * These slots are read by JqGameHandler's forwarding callbacks. Each stays set until the next
     * call of the matching method; the handler null-checks most of them before forwarding.
     */
    public static IResult<String> sIResultInit;
    public static IResult<LoginInfo> sIResultLoginInfo;
    public static IResult<String> sIResultPay;
    public static IResult<String> sIResultBind;
    public static IResult<AuthInfo> sIResultCheckRealName;
    public static IResult<String> sIResultRealName;
    /**
     * Counts every call to login, including calls refused because init has not succeeded. Compare
     * with sLoginSuccessTimes, which the handler increments only after a successful login.
     */
    private static int sInvokeLoginTimes;

    public static SwitchAccountListener sSwitchAccountListener;

    //登录成功次数
    public static int sLoginSuccessTimes = 0;

    /**
     * Activity 的生命周期方法
     */
    public static void onCreate(Activity activity) {
        LogUtils.log(TAG, "onCreate: ");
    }

    public static void onStart(Activity activity) {
        LogUtils.log(TAG, "onStart: ");
    }

    public static void onResume(Activity activity) {
        LogUtils.log(TAG, "onResume: ");
        // 悬浮球挂到游戏当前页面上（登录前只记下页面，登录时创建的小球加到这里）
        FloatBallManager.getInstance().attachToActivity(activity);
    }

    public static void onPause(Activity activity) {
        LogUtils.log(TAG, "onPause: ");
    }

    public static void onStop(Activity activity) {
        LogUtils.log(TAG, "onStop: ");
    }

    public static void onRestart(Activity activity) {
        LogUtils.log(TAG, "onRestart: ");
    }

    public static void onDestroy(Activity activity) {
        // Releasing the ball drops the handler's reference, so the ball is rebuilt only by the
        // next successful login.
        LogUtils.log(TAG, "onDestroy: ");
        //释放悬浮球
        JqGameHandler.releaseFloatBall();
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        LogUtils.log(TAG, "onNewIntent: ");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.log(TAG, "onActivityResult: " + " requestCode: " + requestCode + "resultCode: " + resultCode);
    }

    /**
     * 初始化游戏
     *
     * @param activity     游戏主Activity
     * @param iResultInit  初始化回调
     */
    public static void init(Activity activity, IResult<String> iResultInit) {
        LogUtils.log(TAG, "init: " + activity.toString());
        // Stored before init starts, because the result comes back through
        // JqGameHandler.initCallBack, which reads this field.
        JqGame.sIResultInit = iResultInit;

        JqGameHandler.startInit(activity);
    }

    /**
     * 登录游戏
     *
     * @param activity       游戏主Activity
     * @param iResultLoginInfo 登录回调
     */
    public static void login(Activity activity, IResult<LoginInfo> iResultLoginInfo) {
        sInvokeLoginTimes++;
        Log.i("JqGameTimes", "login总次数: " + sInvokeLoginTimes);
        JqGame.sIResultLoginInfo = iResultLoginInfo;
        JqGameHandler.startLogin(activity);
    }

    /**
     * 支付
     *
     * @param activity  游戏主Activity
     * @param data      支付信息
     * @param iResult   支付回调
     */
    public static void pay(Activity activity, PaymentInfo data, IResult<String> iResult) {
        JqGame.sIResultPay = iResult;
        JqGameHandler.startPay(activity, data);
    }

    /**
     * 设置切换账号响应监听
     *
     * @param listener 切换账号响应监听
     */
    public static void setSwitchAccountListener(SwitchAccountListener listener) {
        JqGame.sSwitchAccountListener = listener;
    }

    /**
     * 切换账号
     */
    public static void switchAccount() {
        JqGameHandler.switchAccount();
    }

    /**
     * 提交角色数据
     *
     * @param data 角色信息
     */
    public static void commitRoleInfo(RoleInfo data) {
        JqGameHandler.commitRoleInfo(data);
    }

    /**
     * 游戏退出，显示退出对话框
     *
     * @param activity 当前activity
     */
    public static void exit(Activity activity, OnExitListener onExitListener) {
        // Stored before the dialog opens because exitGame, which runs on confirm, reads it just
        // before killing the process. Cancelling leaves it set but uncalled.
        JqGame.sOnExitListener = onExitListener;
        JqGameHandler.showExitDialog(activity);
    }

    /**
     * 退出回调
     */
    public static OnExitListener sOnExitListener;

    /**
     * 获取H5游戏地址
     *
     * @return h5游戏地址
     */
    public static String getH5GameUrl() {
        return SessionState.h5GameUrl;
    }

    /**
     * 退出登录
     */
    public static void logout() {
        JqGameHandler.logout();
    }

    /**
     * 是否绑定手机号
     *
     * @return true：已绑定  false：未绑定
     */
    public static boolean isBindPhone() {
        // Becomes true after a successful bind, where the handler stores the phone. Becomes false
        // again after logout or account switch, which reset the phone to an empty string. A null
        // phone also counts as unbound.
        return !TextUtils.isEmpty(SessionState.phone);
    }

    /**
     * 发送验证码
     *
     * @param phone 需要绑定的手机号
     */
    public static void getVerificationCode(String phone) {
        JqGameHandler.sendVerificationCode(phone);
    }

    /**
     * 绑定手机
     *
     * @param phone 需要绑定的手机号
     * @param code 验证码
     * @param iResult 绑定回调
     */
    public static void bindPhone(String phone, String code, IResult<String> iResult) {
        // An invalid phone or an empty code is rejected in the handler with a toast, and that path
        // never calls this callback.
        JqGame.sIResultBind = iResult;
        JqGameHandler.bindPhone(phone, code);
    }

    /**
     * 开启SDK联系客服界面
     *
     * @param activity 游戏主Activity
     */
    public static void contactService(Activity activity) {
        JqGameHandler.contactService(activity);
    }

    /**
     * 实名认证
     *
     * @param iResult 实名认证回调
     */
    public static void realNameAuthentication(IResult<String> iResult) {
        JqGame.sIResultRealName = iResult;
        JqGameHandler.startRealNameAuth();
    }

    /**
     * 检查实名认证状态
     *
     * @param iResult 检查实名认证回调
     */
    public static void checkRealNameAuthStatus(IResult<AuthInfo> iResult) {
        // Sends SessionState.uid as it stands, with no login check. Server code 00000 becomes an
        // AuthInfo; any other code passes the server's message to onFail.
        JqGame.sIResultCheckRealName = iResult;
        JqGameHandler.checkRealNameAuthStatus();
    }
}
