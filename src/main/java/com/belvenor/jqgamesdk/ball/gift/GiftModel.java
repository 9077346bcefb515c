/*
 * Builds the gift-info request parameters from an access token and passes them, with the caller's
 * observer, to the shared RetrofitUtils instance; the response reaches that observer, not this
 * class.
 */
package com.belvenor.jqgamesdk.ball.gift;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultFloatGiftBody;
import com.belvenor.jqgamesdk.utils.RequestParamsFactory;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

/**
 * Gift的业务处理类
 */
public class GiftModel implements GiftContract.GiftModelContract {
	
	@Override
	public void requestGiftInfo(String accessToken, Observer<ResultContent<ResultFloatGiftBody>> subscriber) {
		RetrofitUtils.getInstance().getGiftInfoStatus(RequestParamsFactory.getInstance().buildGiftInfoParams(accessToken), subscriber);
	}
	
}
