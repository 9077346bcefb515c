/*
 * Contracts that pair the first-login view with its presenter. Neither side declares anything
 * beyond BaseView and BasePresenter, because the page only navigates.
 */
package com.belvenor.jqgamesdk.login.first;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;

/**
 * 首次登录页：游客、手机号、账号三种方式的入口。页面只做跳转，不发请求
 */
public interface FirstLoginContract {

    interface FirstLoginViewContract extends BaseView<FirstLoginPresenterContract> {
    }

    interface FirstLoginPresenterContract extends BasePresenter {
    }
}
