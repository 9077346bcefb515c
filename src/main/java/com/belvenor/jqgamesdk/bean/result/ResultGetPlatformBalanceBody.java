/*
 * Platform-coin balance and gift-currency balance, both kept as strings from the server.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 平台币和礼金币余额
 */
public class ResultGetPlatformBalanceBody {

    private String balance;
    private String giftCurrency;

    public String getBalance() {
        return balance;
    }

    public String getGiftCurrency() {
        return giftCurrency;
    }
}
