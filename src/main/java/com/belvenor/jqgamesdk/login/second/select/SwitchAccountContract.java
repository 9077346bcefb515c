/*
 * Contracts for the switch-account page. All actions go to LoginActivity, so the view and
 * presenter declare nothing beyond their base interfaces.
 */
package com.belvenor.jqgamesdk.login.second.select;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;

/**
 * 切换账号页：显示本地保存的账号，用它登录（LoginPresenter 的自动登录），或去其他登录方式
 */
public interface SwitchAccountContract {

    interface SwitchAccountViewContract extends BaseView<SwitchAccountPresenterContract> {
    }

    interface SwitchAccountPresenterContract extends BasePresenter {
    }
}
