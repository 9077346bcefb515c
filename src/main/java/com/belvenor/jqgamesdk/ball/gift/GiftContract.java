/*
 * Splits the floating-ball gift page into view, presenter and model roles. The presenter loads
 * gift info for an access token through the model, which reports the ResultFloatGiftBody to an
 * RxJava Observer, and the view shows it.
 */
package com.belvenor.jqgamesdk.ball.gift;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultFloatGiftBody;

import io.reactivex.Observer;

/**
 * 悬浮球-礼包页的契约
 */
public interface GiftContract {

    interface GiftViewContract {
        void setPresenter(GiftPresenterContract presenter);

        void showGiftInfo(ResultFloatGiftBody data);
    }

    interface GiftPresenterContract {
        void start();

        void loadGiftInfo(String accessToken);
    }

    interface GiftModelContract {
        void requestGiftInfo(String accessToken, Observer<ResultContent<ResultFloatGiftBody>> subscriber);
    }
}
