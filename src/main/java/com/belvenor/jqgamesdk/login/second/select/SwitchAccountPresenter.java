/*
 * Connects itself to the switch-account view at construction and keeps a reference to it. It sends
 * no requests, so onDestroy has nothing to release.
 */
package com.belvenor.jqgamesdk.login.second.select;

public class SwitchAccountPresenter implements SwitchAccountContract.SwitchAccountPresenterContract {

    private SwitchAccountContract.SwitchAccountViewContract view;

    public SwitchAccountPresenter(SwitchAccountContract.SwitchAccountViewContract view, SwitchAccountModel model) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onDestroy() {
    }
}
