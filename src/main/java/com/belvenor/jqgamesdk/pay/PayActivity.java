/*
 * Payment screen entry point: a caller builds the launch intent with createIntent, and onCreate
 * reads the order back and picks the first screen. A non-empty SessionState.webPayUrl sends it
 * straight to WebPayFragment. Otherwise it wires LocalPayFragment to a PaymentPresenterImpl and
 * shows that, and the local screen can later call openWebPay to swap itself for the web page.
 * Every screen goes into the same container through show, which replaces what is there instead of
 * stacking it.
 */
package com.belvenor.jqgamesdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.pay.local.LocalPayFragment;
import com.belvenor.jqgamesdk.pay.local.PaymentPresenterImpl;
import com.belvenor.jqgamesdk.pay.local.PaymentRepositoryImpl;
import com.belvenor.jqgamesdk.pay.web.WebPayFragment;
import com.belvenor.jqgamesdk.utils.FragmentNavigator;
import com.belvenor.jqgamesdk.utils.ResourceUtils;

/**
 * 支付页：初始化配置给了网页支付地址时打开网页支付，否则打开本地支付页
 */
public class PayActivity extends BaseActivity {

    /**
     * Shared key for the intent extra and the WebPayFragment arguments; LocalPayFragment writes
     * the same literal into its own arguments.
     */
    private static final String EXTRA_PAYMENT_INFO = "paymentInfo";

    private PaymentInfo paymentInfo;

    public static Intent createIntent(Activity activity, PaymentInfo paymentInfo) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(EXTRA_PAYMENT_INFO, paymentInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId("activity_pay", "layout"));
        paymentInfo = getIntent().getParcelableExtra(EXTRA_PAYMENT_INFO);

        if (!TextUtils.isEmpty(SessionState.webPayUrl)) {
            openWebPay(SessionState.webPayUrl, false);
        } else {
            LocalPayFragment fragment = LocalPayFragment.newInstance(paymentInfo);
            // The presenter is not kept here; LocalPayFragment only gets one through setPresenter,
            // and it needs it by onActivityCreated.
            new PaymentPresenterImpl(new PaymentRepositoryImpl(), fragment);
            show(fragment);
        }
    }

    /**
     * 网页支付：微信支付地址原样加载；否则在地址后附上订单（jsonData）
     */
    public void openWebPay(String url, boolean wechat) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_is_bank_card_web_pay", "string")), wechat);
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResourceId("key_pay_url", "string")), url);
        bundle.putParcelable(EXTRA_PAYMENT_INFO, paymentInfo);
        WebPayFragment fragment = WebPayFragment.newInstance();
        fragment.setArguments(bundle);
        show(fragment);
    }

    private void show(Fragment fragment) {
        FragmentNavigator.replaceFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResourceId("pay_fl", "id"));
    }
}
