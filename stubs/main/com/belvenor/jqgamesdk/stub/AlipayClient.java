/*
 * Fakes Alipay payment: pay ignores its activity and order string and returns the flag last given
 * to setPaid, which is false until then, whereas Alipay's own SDK runs a payment for the order.
 */
package com.belvenor.jqgamesdk.stub;

import android.app.Activity;

/**
 * Stand-in of the Alipay client, which this project does not ship. It pays nothing: every payment
 * answers unpaid unless a test's own call to setPaid has said otherwise.
 */
public class AlipayClient {

    private static boolean paid;

    /**
     * 仅供测试：设定之后每次支付的结果
     */
    public static void setPaid(boolean paid) {
        AlipayClient.paid = paid;
    }

    /**
     * 用订单参数支付，返回是否已支付
     */
    public static boolean pay(Activity activity, String orderParam) {
        return paid;
    }
}
