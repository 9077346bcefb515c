/*
 * Connects the gift view to its model: loadGiftInfo asks the model for gift info and forwards the
 * body to the view only when the response head carries code "00000".
 */
package com.belvenor.jqgamesdk.ball.gift;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultFloatGiftBody;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * <业务功能>
 *      m-v之间的关联类
 */
public class GiftPresenter implements GiftContract.GiftPresenterContract {
    
    private GiftContract.GiftViewContract view;
    private GiftContract.GiftModelContract model;

    public GiftPresenter(GiftContract.GiftViewContract view, GiftContract.GiftModelContract model) {
        this.view = view;
        this.model = model;
        // Handing itself to the view here is how the fragment gets its presenter, so construction
        // must come before any loadGiftInfo call from the view.
        view.setPresenter(this);
    }

    @Override
    public void start() {}

    @Override
    public void loadGiftInfo(String accessToken) {
        model.requestGiftInfo(accessToken, new Observer<ResultContent<ResultFloatGiftBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultFloatGiftBody> content) {
                if("00000".equals(content.getHead().getResponseCode())){
                    view.showGiftInfo(content.getBody());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
