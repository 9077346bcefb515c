/*
 * Three roles for the local payment screen: the view forwards button presses to the presenter, and
 * the presenter asks the repository while passing it an Observer. Results come back to the view
 * through its methods. PaymentView gets its presenter through BaseView.
 */
package com.belvenor.jqgamesdk.pay.local;

import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.result.ResultAlipayBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.bean.result.ResultWechatPayBody;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * 本地支付页的约定：页面显示订单、余额和支付结果，仓库发请求，presenter 连接两者
 */
public interface PaymentContract {

    interface PaymentView extends BaseView<PaymentPresenter> {

        void showBalance(String platformCurrency, String giftCurrency);

        void onPaySuccess();

        void showError(String message);

        void startAlipay(String payParam);

        void openWechatPay(String url);
    }

    interface PaymentPresenter {

        /**
         * LocalPayFragment passes SessionState.uid here, and the repository's matching method
         * takes a uid.
         */
        void loadPlatformBalance(String username);

        void payByPlatformCurrency(PaymentInfo paymentInfo);

        void payByAlipay(PaymentInfo paymentInfo);

        void payByWechat(PaymentInfo paymentInfo);

        void release();
    }

    interface PaymentRepository {

        void getPlatformBalance(String uid, Observer<ResultContent<ResultGetPlatformBalanceBody>> observer);

        /**
         * Deduction replies have no typed body, only a JSONObject.
         */
        void deductPlatformCurrency(PaymentInfo paymentInfo, Observer<ResultContent<JSONObject>> observer);

        void getAlipayParams(PaymentInfo paymentInfo, Observer<ResultContent<ResultAlipayBody>> observer);

        void getWechatPayParams(PaymentInfo paymentInfo, Observer<ResultContent<ResultWechatPayBody>> observer);
    }
}
