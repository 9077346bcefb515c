/*
 * WeChat Pay response holding one string, the payment page address.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 微信支付的网页地址
 */
public class ResultWechatPayBody {

    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
