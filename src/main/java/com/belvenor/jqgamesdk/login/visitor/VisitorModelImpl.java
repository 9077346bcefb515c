/*
 * Backs the visitor model. Registration and real-name checks build request params and hand them,
 * with the caller's observer, to RetrofitUtils, while login only saves the account through
 * AccountStore.
 */
package com.belvenor.jqgamesdk.login.visitor;

import com.belvenor.jqgamesdk.account.AccountStore;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.RequestParamsFactory;
import com.belvenor.jqgamesdk.utils.ResourceUtils;

import io.reactivex.Observer;

public class VisitorModelImpl implements VisitorContract.VisitorModel {

	@Override
	public void register(Observer<ResultContent<ResultRegisterBody>> listener) {
		String registerType = ResourceUtils.getString(ResourceUtils.getResourceId("register_type_visitor", "string"));
		// Every field except the register type is an empty string, so the request carries only the
		// visitor type read from string resources.
		RetrofitUtils.getInstance().register(RequestParamsFactory.getInstance().buildRegisterParams("", "", registerType, ""), listener);
	}

	@Override
	public void login(String uid, String account, String password, String token, String loginType, String nickname) {
		AccountStore.saveAccount(uid, account, password, token, loginType, nickname);
	}

	@Override
	public void checkRealNameAuthStatus(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody2>> observer) {
		// Nothing is returned; the result reaches the presenter only through the observer.
		RetrofitUtils.getInstance().checkRealNameAuthStatus2(RequestParamsFactory.getInstance().buildCheckRealNameParams(uid), observer);
	}

}
