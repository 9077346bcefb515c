/*
 * Runs the SDK initialization request when created, without showing a layout of its own. On
 * response code "00000" it copies the config into SessionState and passes the body as JSON to
 * JqGameHandler.initCallBack.onSuccess. Any other code, or a request error, calls onFail instead.
 * The activity finishes in every outcome, so it never stays on screen.
 */
package com.belvenor.jqgamesdk.init;

import android.os.Bundle;

import com.google.gson.Gson;
import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultInitBody;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.utils.RequestParamsFactory;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 初始化页：无界面，向后台请求配置，保存到 SessionState，结果交给 JqGameHandler.initCallBack，然后关闭
 */
public class InitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RetrofitUtils.getInstance().init(RequestParamsFactory.getInstance().buildInitParams(), new Observer<ResultContent<ResultInitBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultInitBody> content) {
                if ("00000".equals(content.getHead().getResponseCode())) {
                    ResultInitBody body = content.getBody();
                    SessionState.supportPhone = body.getSupportPhone();
                    SessionState.supportEmail = body.getSupportEmail();
                    SessionState.qqTips = body.getQqTips();
                    SessionState.h5GameUrl = body.getH5GameUrl();
                    SessionState.webPayUrl = body.getWebPayUrl();
                    // Inverted: only "1" turns the ball on, so "0", any other value or null
                    // disables it.
                    SessionState.floatBallDisabled = !"1".equals(body.getFloatBallSwitch());
                    SessionState.gameTimeReportEnabled = "1".equals(body.getGameTimeSwitch());
                    SessionState.ttBody = body.getTtInfo();
                    // SessionState is filled first, so the game's callback can already read the
                    // new config.
                    JqGameHandler.initCallBack.onSuccess(new Gson().toJson(body));
                } else {
                    fail();
                }
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // Network and parsing errors take the same failure path as a non-success code.
                fail();
                finish();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void fail() {
        JqGameHandler.initCallBack.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("init_fail", "string")));
    }
}
