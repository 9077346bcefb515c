/*
 * Turns each payment request into a JSON body through RequestParamsFactory and hands it, with the
 * caller's Observer, to the RetrofitUtils singleton; results reach the caller only through that
 * Observer. It keeps no state, so one instance can serve any number of requests.
 */
package com.belvenor.jqgamesdk.pay.local;

import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.result.ResultAlipayBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.bean.result.ResultWechatPayBody;
import com.belvenor.jqgamesdk.utils.RequestParamsFactory;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * 支付请求：余额、平台币扣款、支付宝和微信的订单参数
 */
public class PaymentRepositoryImpl implements PaymentContract.PaymentRepository {

    @Override
    public void getPlatformBalance(String uid, Observer<ResultContent<ResultGetPlatformBalanceBody>> observer) {
        // Balance queries send only the common fields plus uid.
        RetrofitUtils.getInstance().getPlatformBalance(RequestParamsFactory.getInstance().buildBalanceParams(uid), observer);
    }

    @Override
    public void deductPlatformCurrency(PaymentInfo paymentInfo, Observer<ResultContent<JSONObject>> observer) {
        // Deduction, Alipay and WeChat requests all send the same order body from build, so only
        // the RetrofitUtils method chosen differs.
        RetrofitUtils.getInstance().deductPlatformCurrency(RequestParamsFactory.getInstance().build(paymentInfo), observer);
    }

    @Override
    public void getAlipayParams(PaymentInfo paymentInfo, Observer<ResultContent<ResultAlipayBody>> observer) {
        RetrofitUtils.getInstance().getAlipayParams(RequestParamsFactory.getInstance().build(paymentInfo), observer);
    }

    @Override
    public void getWechatPayParams(PaymentInfo paymentInfo, Observer<ResultContent<ResultWechatPayBody>> observer) {
        RetrofitUtils.getInstance().getWechatPayParams(RequestParamsFactory.getInstance().build(paymentInfo), observer);
    }
}
