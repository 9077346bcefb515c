/*
 * Drives the local payment screen: each public call asks the repository for data, and an
 * Observer's onNext maps the server's head response code to a single view call. Balance loading
 * shows platform and gift currency; platform-currency payment ends in a success callback or a
 * localized error; Alipay and WeChat fetch pay parameters and hand them to the view to start the
 * external payment. The presenter keeps only the model and view references and registers itself
 * with the view in the constructor.
 */
package com.belvenor.jqgamesdk.pay.local;

import com.belvenor.jqgamesdk.pay.local.PaymentContract.PaymentPresenter;
import com.belvenor.jqgamesdk.pay.local.PaymentContract.PaymentRepository;
import com.belvenor.jqgamesdk.pay.local.PaymentContract.PaymentView;

import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.result.ResultAlipayBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.bean.result.ResultWechatPayBody;
import com.belvenor.jqgamesdk.utils.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class PaymentPresenterImpl implements PaymentPresenter {
    private PaymentRepository model;
    private PaymentView view;

    /**
     * The view is dereferenced at once, so it must be non-null. After this call the view can reach
     * the presenter as soon as construction returns.
     */
    public PaymentPresenterImpl(PaymentRepository model, PaymentView view) {
        this.model = model;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadPlatformBalance(String username) {
        // Only onNext reacts. A transport error or a completion leaves the view unchanged, so
        // whatever balance was shown stays on screen.
        model.getPlatformBalance(username, new Observer<ResultContent<ResultGetPlatformBalanceBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultGetPlatformBalanceBody> data) {
                handleResponse(data);
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void handleResponse(ResultContent<ResultGetPlatformBalanceBody> data) {
        // Codes other than "00000" are ignored, so the view hears nothing of a failed balance
        // query. The constant sits on the left, so a null code fails the test instead of throwing.
        if ("00000".equals(data.getHead().getResponseCode())){
            // 获取平台币、礼金币
            String platformCurrency = data.getBody().getBalance();
            String giftCurrency = data.getBody().getGiftCurrency();
            view.showBalance(platformCurrency, giftCurrency);
        }
    }

    @Override
    public void payByPlatformCurrency(PaymentInfo paymentInfo) {
        model.deductPlatformCurrency(paymentInfo, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> data) {
                handleResponse(data);
            }

            private void handleResponse(ResultContent<JSONObject> result) {
                String responseCode = result.getHead().getResponseCode();
                // A switch on a null String throws NullPointerException, so the head must carry a
                // code. Each outcome ends in exactly one view call: success, or one of three
                // localized messages looked up by resource name when the response arrives.
                switch (responseCode) {
                    case "00000":  // 成功
                        view.onPaySuccess();
                        break;
                    case "30064":   // 余额不足
                        view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("insufficient_balance", "string")));
                        break;
                    case "30067":  // 失败
                        view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("deduct_platform_currency_fail", "string")));
                        break;
                    default:
                        // Any unlisted code gets the generic payment-error text, the same text
                        // onError shows for a transport failure.
                        view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("pay_error", "string")));
                        break;
                }
            }

            @Override
            public void onError(Throwable t) {
                view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("pay_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void payByAlipay(PaymentInfo paymentInfo) {
        model.getAlipayParams(paymentInfo, new Observer<ResultContent<ResultAlipayBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultAlipayBody> data) {
                handleResponse(data);
            }

            private void handleResponse(ResultContent<ResultAlipayBody> data) {
                // A failure may come without a body; payParam is read only when there is one.
                handleAlipayResult(data.getHead().getResponseCode(), data.getBody() == null ? null : data.getBody().getPayParam());

            }

            @Override
            public void onError(Throwable t) {
                // A transport failure shows the generic text with no code. A server failure, by
                // contrast, has its code appended in handleAlipayResult.
                view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("pay_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void payByWechat(PaymentInfo paymentInfo) {
        model.getWechatPayParams(paymentInfo, new Observer<ResultContent<ResultWechatPayBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultWechatPayBody> data) {
                handleResponse(data);
            }

            private void handleResponse(ResultContent<ResultWechatPayBody> data) {
                String responseCode = data.getHead().getResponseCode();
                switch (responseCode) {
                    case "00000":
                        // On success, the pay URL from the body goes straight to the view, which
                        // opens the WeChat payment.
                        view.openWechatPay(data.getBody().getPayUrl());
                        break;
                    default:
                        // The response code is appended to the localized failure text. For code
                        // 30067, the message is the pay_fail string followed by 30067.
                        view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("pay_fail", "string")) + data.getHead().getResponseCode());
                        break;
                }
            }

            @Override
            public void onError(Throwable t) {
                view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("pay_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Takes plain values rather than the response object. payParam is used only on "00000", so it
     * may be null on failure. responseCode must be non-null, because a switch on a null String
     * throws.
     */
    public void handleAlipayResult(String responseCode, String payParam) {
        switch (responseCode) {
            case "00000":
                view.startAlipay(payParam);
                break;
            default:
                view.showError(ResourceUtils.getString(ResourceUtils.getResourceId("pay_fail", "string")) + responseCode);
                break;
        }
    }

    @Override
    public void release() {

    }
}
