/*
 * Local payment screen driven by a presenter: newInstance stores the order in the arguments,
 * onCreateView fills in subject and amount and wires three pay buttons, and onActivityCreated asks
 * for the balance. Button clicks go to the presenter, which answers through the PaymentView
 * methods here: showBalance, showError, startAlipay, openWechatPay or onPaySuccess. A finished
 * local payment ends in finishPay, which reports once to the game's pay callback and closes the
 * hosting activity.
 */
package com.belvenor.jqgamesdk.pay.local;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.pay.PayActivity;
import com.belvenor.jqgamesdk.stub.AlipayClient;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * 本地支付页：订单名称和金额、平台币和礼金币余额，以及平台币、支付宝、微信三种支付方式
 */
public class LocalPayFragment extends BaseFragment implements PaymentContract.PaymentView, View.OnClickListener {

    private PaymentContract.PaymentPresenter presenter;
    private PaymentInfo paymentInfo;
    private TextView platformBalanceView;
    private TextView giftBalanceView;

    public static LocalPayFragment newInstance(PaymentInfo paymentInfo) {
        LocalPayFragment fragment = new LocalPayFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("paymentInfo", paymentInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("fragment_local_pay", "layout"), container, false);
        view.setOnTouchListener(this);
        // Arguments come from newInstance; a null order there makes the two setText calls below
        // throw.
        paymentInfo = getArguments().getParcelable("paymentInfo");
        ((TextView) view.findViewById(id("subject_tv"))).setText(paymentInfo.getSubject());
        ((TextView) view.findViewById(id("amount_tv"))).setText(string("pay_amount", paymentInfo.getOrderAmount()));
        // The balance views are kept because showBalance fills them later, once the presenter's
        // request returns.
        platformBalanceView = view.findViewById(id("platform_balance_tv"));
        giftBalanceView = view.findViewById(id("gift_balance_tv"));
        view.findViewById(id("platform_pay_btn")).setOnClickListener(this);
        view.findViewById(id("alipay_btn")).setOnClickListener(this);
        view.findViewById(id("wechat_btn")).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter field stays null unless setPresenter has run before this point.
        presenter.loadPlatformBalance(SessionState.uid);
    }

    @Override
    public void onClick(View view) {
        // Ids are looked up by name at run time, so they are not constants and a switch can't be
        // used; an id that matches none of the three buttons does nothing.
        int viewId = view.getId();
        if (viewId == id("platform_pay_btn")) {
            presenter.payByPlatformCurrency(paymentInfo);
        } else if (viewId == id("alipay_btn")) {
            presenter.payByAlipay(paymentInfo);
        } else if (viewId == id("wechat_btn")) {
            presenter.payByWechat(paymentInfo);
        }
    }

    @Override
    public void setPresenter(PaymentContract.PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showBalance(String platformCurrency, String giftCurrency) {
        platformBalanceView.setText(string("pay_platform_balance", platformCurrency));
        giftBalanceView.setText(string("pay_gift_balance", giftCurrency));
    }

    @Override
    public void onPaySuccess() {
        finishPay(true);
    }

    @Override
    public void showError(String message) {
        ToastUtils.show(message);
    }

    /**
     * 支付宝客户端在后台线程里支付
     */
    @Override
    public void startAlipay(final String payParam) {
        // AlipayClient.pay runs on an io thread and the result is observed on the main thread,
        // where finishPay shows a toast and finishes the activity.
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AlipayClient.pay(activity, payParam);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean paid) {
                finishPay(paid);
            }
        });
    }

    @Override
    public void openWechatPay(String url) {
        ((PayActivity) activity).openWebPay(url, true);
    }

    /**
     * 把支付结果告诉游戏并关闭支付页
     */
    private void finishPay(boolean paid) {
        // The same text goes to the toast and to the callback; a false result, for example false
        // from AlipayClient.pay, gives pay_unpaid and onFail.
        String result = string(paid ? "pay_success" : "pay_unpaid");
        ToastUtils.show(result);
        if (paid) {
            // JqGameHandler.payCallBack must be set by the game before paying, or this throws.
            JqGameHandler.payCallBack.onSuccess(result);
        } else {
            JqGameHandler.payCallBack.onFail(result);
        }
        // Closing the activity ends the flow, so each payment screen reports one result.
        activity.finish();
    }

    private static int id(String name) {
        return ResourceUtils.getResourceId(name, "id");
    }

    /**
     * Looks up a string resource by name and formats it with args, for example pay_amount with the
     * order amount.
     */
    private static String string(String name, Object... args) {
        return ResourceUtils.getString(ResourceUtils.getResourceId(name, "string"), args);
    }

    @Override
    public void release() {
    }
}
