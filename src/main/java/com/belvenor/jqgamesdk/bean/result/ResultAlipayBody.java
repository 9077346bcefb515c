/*
 * Alipay order response carrying one opaque string from the server, payParam.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 支付宝订单参数
 */
public class ResultAlipayBody {

    private String payParam;

    public String getPayParam() {
        return payParam;
    }
}
