/*
 * Connects itself to the first-login view at construction. It issues no requests, so onDestroy has
 * nothing to release.
 */
package com.belvenor.jqgamesdk.login.first;

public class FirstLoginPresenter implements FirstLoginContract.FirstLoginPresenterContract {

    private FirstLoginContract.FirstLoginViewContract view;

    public FirstLoginPresenter(FirstLoginContract.FirstLoginViewContract view, FirstLoginModel model) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onDestroy() {
    }
}
