/*
 * Holds the SDK's runtime state and does the work behind JqGame's static calls. Two flags gate
 * most actions: initialized turns true only in initCallBack.onSuccess, and loggedIn only in
 * loginCallBack.onSuccess; until then, those actions show a please-init or please-login toast
 * instead of running. The public ICallBack objects built in the static block carry results back to
 * the game: they update the flags and SessionState, then forward to the IResult fields stored by
 * JqGame. Network actions go through RetrofitUtils with RxJava observers that map response codes
 * to string resources. A Timer periodically reports play time and can open the time-limit screen.
 */
package com.belvenor.jqgamesdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.ball.FloatBallActivity;
import com.belvenor.jqgamesdk.ball.FloatBallManager;
import com.belvenor.jqgamesdk.bean.cp.AuthInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultSendGameTime;
import com.belvenor.jqgamesdk.init.InitActivity;
import com.belvenor.jqgamesdk.login.LoginActivity;
import com.belvenor.jqgamesdk.pay.PayActivity;
import com.belvenor.jqgamesdk.result.ICallBack;
import com.belvenor.jqgamesdk.utils.ByteDanceTracker;
import com.belvenor.jqgamesdk.utils.ChannelUtils;
import com.belvenor.jqgamesdk.utils.DebugUtils;
import com.belvenor.jqgamesdk.utils.LogUtils;
import com.belvenor.jqgamesdk.utils.RequestParamsFactory;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * JqGame 处理者
 */
public final class JqGameHandler {

    /**
     * Assigned asynchronously by the thread started below, and never assigned when none of the
     * three switches is on, so it can be null when read.
     */
    public static Handler looperHandler; //后台looper线程的Handler

    static {
        // Looper.prepare must run before new Handler(), because the no-argument Handler binds to
        // the current thread's looper and throws without one. Looper.loop then blocks, keeping the
        // thread alive to run posted work.
        if (ByteDanceTracker.isEnabled() || ChannelUtils.isEnabled() || DebugUtils.isDebug()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    looperHandler = new Handler();
                    Looper.loop();
                }
            }).start();
        }
    }

    /**
     * 初始化
     */
    protected static void startInit(Activity activity) {
        //SDk进行初始化
        activity.startActivity(new Intent(activity, InitActivity.class));
        LogUtils.log("JqGameHandler", "init: startActivity");
    }

    /**
     * 登录
     */
    protected static void startLogin(Activity activity) {
        // Only initCallBack sets initialized, so login is refused until init reports success, and
        // refused again after any later init failure.
        if (initialized) {
            activity.startActivity(LoginActivity.createIntent(activity));
        } else {
            ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("please_init_first","string")));
        }
    }

    /**
     * 支付
     *
     * @param activity    当前activity
     * @param paymentData 支付data
     */
    protected static void startPay(Activity activity, PaymentInfo paymentData) {
        // loggedIn is set only by loginCallBack.onSuccess. It is cleared by logout, switchAccount
        // and login failure.
        if (loggedIn) {
            activity.startActivity(PayActivity.createIntent(activity, paymentData));
        } else {
            ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("please_login_first","string")));
        }
    }

    /**
     * 切换账号
     */
    protected static void switchAccount() {
        if (loggedIn) {
            // The flag and session data are cleared before the listener runs, so the game already
            // sees a logged-out state inside onLogout. Unlike logout, this path leaves the float
            // ball as it is.
            loggedIn = false;
            clearAccountData();

            if (JqGame.sSwitchAccountListener != null) {
                JqGame.sSwitchAccountListener.onLogout();
            }

            //打开登录页面
            openLoginAfterSwitch();
        } else {
            ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("please_login_first","string")));
        }
    }

    /**
     * 退出登录
     */
    protected static void logout() {
        // Unlike switchAccount, no listener is told and no login page opens. The ball is only
        // hidden, so initFloatBall shows it again on the next login.
        if (loggedIn) {
            loggedIn = false;
            clearAccountData();

            //隐藏悬浮球
            hideFloatBall();
        } else {
            ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("please_login_first","string")));
        }
    }

    /**
     * 提交角色数据
     *
     * @param data RoleInfo
     */
    protected static void commitRoleInfo(RoleInfo data) {
        if (loggedIn) {
            // The observer ignores every outcome, so the game never learns whether the role
            // submission reached the server.
            RetrofitUtils.getInstance().sendServer(RequestParamsFactory.getInstance().createRoleInfoParams(data), new Observer<ResultContent<JSONObject>>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                    handleResult(jsonObjectResultContent);
                }

                public void handleResult(ResultContent<JSONObject> jsonObjectResultContent) {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
            // 追踪角色等级
            try {
                // Tracking runs right after the request is sent, without waiting for its reply.
                // Any exception from reading, converting or tracking the level is caught and
                // printed, so it never reaches the game.
                ByteDanceTracker.trackRoleLevel(Integer.valueOf(data.getRoleLev()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("please_login_first","string")));
        }
    }

    /**
     * 发送验证码
     *
     * @param phone 手机号
     */
    protected static void sendVerificationCode(String phone) {
        if (loggedIn) {
            // The phone format is checked locally first; an invalid number gets a toast and causes
            // no network call.
            if (!ResourceUtils.isValidPhone(phone)) {
                ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_the_correct_phone_number","string")));
                return;
            }
            RetrofitUtils.getInstance().getVerificationCode(RequestParamsFactory.getInstance().createVerificationCodeParams(phone,ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_bind_phone","string"))), new Observer<ResultContent<JSONObject>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                    handleResult(jsonObjectResultContent);
                }

                public void handleResult(ResultContent<JSONObject> jsonObjectResultContent) {
                    String responseCode = jsonObjectResultContent.getHead().getResponseCode();
                    // A response code outside these four cases shows no toast at all.
                    switch (responseCode) {
                        case "00000"://发送验证码成功
                            ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_sent","string")));
                            break;
                        case "30016"://验证码已存在
                            ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_exist","string")));
                            break;
                        case "30015"://验证码发送失败
                            ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_send_error","string")));
                            break;
                        case "30014"://验证类型错误
                            ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("verify_type_error","string")));
                            break;
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // A transport error shows the same text as server code 30015.
                    ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_send_error","string")));
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("please_login_first","string")));
        }
    }

    /**
     * 绑定手机
     *
     * @param phone 手机号
     * @param code  验证码
     */
    protected static void bindPhone(String phone, String code) {
        if (loggedIn) {
            // Both local checks return before any request and neither calls bindCallBack, so the
            // game's bind callback hears nothing about these rejections.
            if (!ResourceUtils.isValidPhone(phone)) {
                ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_the_correct_phone_number","string")));
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_verification_code","string")));
                return;
            }
            // Sends the current SessionState.account with the new phone and code. The observer
            // captures phone so it can be stored on success.
            RetrofitUtils.getInstance().bindPhone(RequestParamsFactory.getInstance().createBindPhoneParams(SessionState.account, phone, code), new Observer<ResultContent<JSONObject>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                    handleResult(jsonObjectResultContent);
                }

                public void handleResult(ResultContent<JSONObject> jsonObjectResultContent) {
                    String responseCode = jsonObjectResultContent.getHead().getResponseCode();
                    // Response codes not listed here fail with the generic bind_phone_fail text.
                    switch (responseCode) {
                        case "00000"://绑定成功
                            // Storing the phone makes JqGame.isBindPhone return true. It is also
                            // one half of the condition that stops game-time reporting.
                            SessionState.phone = phone;
                            bindCallBack.onSuccess(ResourceUtils.getString(ResourceUtils.getResourceId("bind_success","string")));
                            break;
                        case "30044"://手机号已被占用
                            bindCallBack.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("phone_occupied","string")));
                            break;
                        case "30018"://验证码过期请重新获取
                            bindCallBack.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_expired","string")));
                            break;
                        case "30017"://验证码错误
                            bindCallBack.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_error","string")));
                            break;
                        default:
                            bindCallBack.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("bind_phone_fail","string")));
                            break;
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // A transport error gets the same generic failure text as an unlisted response
                    // code.
                    bindCallBack.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("bind_phone_fail","string")));
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("please_login_first","string")));
        }
    }

    /**
     * 联系客服
     *
     * @param activity Activity
     */
    protected static void contactService(Activity activity) {
        if (loggedIn) {
            //客服
            Intent serviceIntent = new Intent(activity, FloatBallActivity.class);
            // Starts the same activity class used for the float ball, with the is_service extra
            // set to true.
            serviceIntent.putExtra("is_service", true);
            activity.startActivity(serviceIntent);
        } else {
            ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("please_login_first","string")));
        }
    }

    //悬浮球管理
    private static FloatBallManager floatBall;
    /**
     * cp初始化回调
     */
    public static ICallBack<String> initCallBack;
    /**
     * cp登录回调
     */
    public static ICallBack<LoginInfo> loginCallBack;
    /**
     * cp支付回调
     */
    public static ICallBack<String> payCallBack;
    /**
     * cp绑定回调
     */
    public static ICallBack<String> bindCallBack;
    /**
     * Created once in the static block. startGameTimeReporting schedules a task on it at most
     * once, guarded by timerScheduled.
     */
    private static Timer timer;
    private static boolean timerScheduled;
    private static boolean initialized;
    private static boolean loggedIn;

    //SDK的初始化、登录、支付和绑定回调处理
    static {
        // Both flags start false, so login and every logged-in action are refused until the
        // matching callbacks succeed.
        initialized = false;
        loggedIn = false;
        initCallBack = new ICallBack<String>() {
            @Override
            public void onSuccess(String data) {
                handleInitSuccess(data);
            }

            public void handleInitSuccess(String data) {
                // Set before forwarding, so the game may call login from inside its own onSuccess.
                initialized = true;
                if (JqGame.sIResultInit != null) {
                    JqGame.sIResultInit.onSuccess(data);
                }
            }

            @Override
            public void onFail(String data) {
                // A failure clears the flag even after an earlier success, blocking login until a
                // later init succeeds.
                initialized = false;
                if (JqGame.sIResultInit != null) {
                    JqGame.sIResultInit.onFail(data);
                }
            }
        };

        loginCallBack = new ICallBack<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo data) {
                handleLoginSuccess(data);
            }

            public void handleLoginSuccess(LoginInfo data) {
                // 赋值给uid
                SessionState.uid = data.getUid();
                // uid and loggedIn are set before the float ball, tracking and the game's callback
                // run, so code in the game's onSuccess already sees a logged-in session and can,
                // for example, start a payment.
                loggedIn = true;
                //初始化显示悬浮球
                initFloatBall();
                //上报登录
                ByteDanceTracker.trackLogin(data.getUid());

                if (JqGame.sIResultLoginInfo != null) {
                    JqGame.sIResultLoginInfo.onSuccess(data);
                }

                // Incremented only after the game's callback returns.
                ++JqGame.sLoginSuccessTimes;
                Log.i("JqGameTimes", "登录成功次数: " + JqGame.sLoginSuccessTimes + "uid:" + data.getUid());
            }

            @Override
            public void onFail(String data) {
                // A login failure also drops an existing login, so gated actions are refused until
                // the next success.
                loggedIn = false;
                if (JqGame.sIResultLoginInfo != null) {
                    JqGame.sIResultLoginInfo.onFail(data);
                }
            }
        };

        payCallBack = new ICallBack<String>() {
            @Override
            public void onSuccess(String data) {
                handlePaySuccess(data);
            }

            public void handlePaySuccess(String data) {
                // The pay and bind callbacks only forward results; they touch no flags or session
                // data, and a null game callback drops the result.
                if (JqGame.sIResultPay != null) {
                    JqGame.sIResultPay.onSuccess(data);
                }
            }

            @Override
            public void onFail(String data) {
                if (JqGame.sIResultPay != null) {
                    JqGame.sIResultPay.onFail(data);
                }
            }
        };

        bindCallBack = new ICallBack<String>() {
            @Override
            public void onSuccess(String data) {
                handleBindSuccess(data);
            }

            public void handleBindSuccess(String data) {
                if (JqGame.sIResultBind != null) {
                    JqGame.sIResultBind.onSuccess(data);
                }
            }

            @Override
            public void onFail(String data) {
                if (JqGame.sIResultBind != null) {
                    JqGame.sIResultBind.onFail(data);
                }
            }
        };
        timer = new Timer();
        timerScheduled = false;
    }

    /**
     * 退出对话框
     */
    protected static void showExitDialog(Activity activity) {
        // AlertDialog.Builder takes the resource ids directly for the title and buttons. The
        // negative button has no listener, so cancel only dismisses the dialog.
        new AlertDialog.Builder(activity).setTitle(ResourceUtils.getResourceId("are_you_sure_quit_game","string"))
                .setPositiveButton(ResourceUtils.getResourceId("confirm_exit","string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        exitGame();
                    }
                }).setNegativeButton(ResourceUtils.getResourceId("cancel_exit","string"), null).create().show();
    }

    /**
     * 退出SDK
     */
    public static void exitGame() {
        // The order matters: the game's listener runs first, then the ball is released, and
        // killProcess ends the process, so nothing after it runs.
        if (JqGame.sOnExitListener != null) {
            JqGame.sOnExitListener.onExit();
        }

        //释放悬浮球
        releaseFloatBall();

        //退出游戏进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 清除当前账号保存的数据
     */
    private static void clearAccountData() {
        // Fields are set to empty strings, not null, so TextUtils.isEmpty checks treat them as
        // absent (isBindPhone, sendGameTime).
        SessionState.token = "";
        SessionState.account = "";
        SessionState.phone = "";
        SessionState.uid = "";

        ByteDanceTracker.reset();
    }

    /**
     * 切换账号后打开登录页
     */
    private static void openLoginAfterSwitch() {
        // The context from ResourceUtils need not be an Activity, and starting an activity from a
        // non-Activity context needs FLAG_ACTIVITY_NEW_TASK. Because the component is set
        // explicitly, ACTION_VIEW plays no part in resolving the intent. EXTRA_TYPE 2 marks this
        // launch, just as 3 and 4 mark the later real-name and time-limit launches.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("EXTRA_TYPE", 2);
        intent.setComponent(new ComponentName(ResourceUtils.getContext().getPackageName(), LoginActivity.class.getName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResourceUtils.getContext().startActivity(intent);
    }

    /**
     * 初始化悬浮球
     * <p>
     * 本方法主要是为了激活悬浮球，悬浮球创建之后，显示隐藏，统一由FloatBallManager管理
     */
    private static void initFloatBall() {
        // When the ball is disabled it is never created or shown; showFloatBall repeats the same
        // check.
        if (SessionState.floatBallDisabled) {
            return;
        }
        // The first call creates the ball and attaches it through the manager singleton. Later
        // logins reuse the kept instance and reattach it to the current activity.
        if (floatBall == null) {
            floatBall = FloatBallManager.getInstance().attachToCurrentActivity();
        } else {
            floatBall.attachToCurrentActivity();
        }
        // 退出登录时隐藏过，再次登录重新显示
        showFloatBall();
    }

    /**
     * 显示悬浮球
     */
    public static void showFloatBall() {
        if (SessionState.floatBallDisabled) {
            return;
        }
        // Before the first login, or after releaseFloatBall, no ball exists and this does nothing.
        if (floatBall != null) {
            floatBall.setVisible(true);
        }
    }

    /**
     * 隐藏悬浮球
     */
    public static void hideFloatBall() {
        // Hiding needs no disabled check, since with no ball this already does nothing.
        if (floatBall != null) {
            floatBall.setVisible(false);
        }
    }

    /**
     * 释放悬浮球
     */
    public static void releaseFloatBall() {
        if (floatBall != null) {
            // Setting the field to null makes the next initFloatBall go through
            // FloatBallManager.getInstance() instead of reusing the removed ball.
            floatBall.remove();
            floatBall = null;
        }
    }

    /**
     * 实名认证
     * <p>
     * 进入登录页实名认证界面
     */
    public static void startRealNameAuth() {
        // Uses the same launch pattern as openLoginAfterSwitch, with EXTRA_TYPE 3. There is no
        // login check, so this can run before any user is logged in.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("EXTRA_TYPE", 3);
        intent.setComponent(new ComponentName(ResourceUtils.getContext().getPackageName(), LoginActivity.class.getName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResourceUtils.getContext().startActivity(intent);
    }

    /**
     * 检查是否实名认证
     *
     */
    public static void checkRealNameAuthStatus() {
        // Sends SessionState.uid as it is, which is an empty string after logout or switchAccount;
        // there is no login check.
        RetrofitUtils.getInstance().checkRealNameAuthStatus(RequestParamsFactory.getInstance().buildCheckRealNameParams(SessionState.uid), new Observer<ResultContent<ResultCheckRealNameAuthBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckRealNameAuthBody> resultSendGameTimeBodyResultContent) {
                handleResult(resultSendGameTimeBodyResultContent);
            }

            public void handleResult(ResultContent<ResultCheckRealNameAuthBody> resultSendGameTimeBodyResultContent) {
                // Only 00000 counts as success, and the body's isAuth and birthday become the
                // AuthInfo. Any other code passes the server's responseMsg to onFail.
                if ("00000".equals(resultSendGameTimeBodyResultContent.getHead().getResponseCode())) {
                    JqGame.sIResultCheckRealName.onSuccess(new AuthInfo(resultSendGameTimeBodyResultContent.getBody().getIsAuth(),
                            resultSendGameTimeBodyResultContent.getBody().getBirthday()));
                } else {
                    JqGame.sIResultCheckRealName.onFail(resultSendGameTimeBodyResultContent.getHead().getResponseMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport error uses the local check_real_name_fail text instead of a server
                // message.
                JqGame.sIResultCheckRealName.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("check_real_name_fail","string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 启动定时上报游戏时间，只启动一次
     */
    public static void startGameTimeReporting() {
        // Repeat calls do nothing: only the first call schedules a task, and the Timer keeps
        // running it.
        if (!timerScheduled) {
            // The task runs on the Timer's own thread. Timer.schedule with a period uses fixed
            // delay, so the first run comes 1000 ms after scheduling and later runs follow every
            // send_game_time_interval milliseconds.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Reports while enabled unless the user has both a bound phone and real-name
                    // authentication. For example, a bound but unauthenticated user is still
                    // reported, while a bound and authenticated user is not.
                    if (SessionState.gameTimeReportEnabled && !(JqGame.isBindPhone() && SessionState.realNameAuthenticated)) {
                        //发送游戏时间
                        sendGameTime();
                    }
                }
            };

            //按资源配置的间隔发送
            timer.schedule(timerTask, 1000, ResourceUtils.getInteger(ResourceUtils.getResourceId("send_game_time_interval","integer")));
            timerScheduled = true;
        }
    }

    /**
     * 发送游戏时间
     */
    private static void sendGameTime() {
        // An empty uid, as after logout or switchAccount, skips the request, and the timer keeps
        // ticking without sending anything.
        if (TextUtils.isEmpty(SessionState.uid)) return;
        //发送游戏时间
        RetrofitUtils.getInstance().sendGameTime(RequestParamsFactory.getInstance().createGameTimeParams(SessionState.uid), new Observer<ResultContent<ResultSendGameTime>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultSendGameTime> resultSendGameTimeResultContent) {
                handleResult(resultSendGameTimeResultContent);
            }

            public void handleResult(ResultContent<ResultSendGameTime> resultSendGameTimeResultContent) {
                Log.i("****", "sendGameTime: " + new Gson().toJson(resultSendGameTimeResultContent));
                if ("00000".equals(resultSendGameTimeResultContent.getHead().getResponseCode())) {
                    //发送游戏时间成功，累计游戏时间达到120，进入时间限制页面
                    String time = resultSendGameTimeResultContent.getBody().getTimes();
                    // Only a 00000 reply is examined, and its times string is parsed as an
                    // integer: "119" does nothing, while "120" opens the time-limit page. Other
                    // codes are ignored, and transport errors only print a stack trace.
                    if (Integer.parseInt(time) >= 120) {
                        openTimeLimitLogin();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 游戏时间限制登录页
     */
    public static void openTimeLimitLogin() {
        // Uses the same explicit LoginActivity launch as the other modes, with EXTRA_TYPE 4 and
        // FLAG_ACTIVITY_NEW_TASK for the context from ResourceUtils.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("EXTRA_TYPE", 4);
        intent.setComponent(new ComponentName(ResourceUtils.getContext().getPackageName(), LoginActivity.class.getName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResourceUtils.getContext().startActivity(intent);
    }

}
