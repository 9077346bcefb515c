/*
 * Defines the visitor sign-up contract in which the presenter asks the model to register a visitor
 * account and pushes the returned credentials to the view. It then has the model check real-name
 * settings, so the view can either open authentication or finish.
 */
package com.belvenor.jqgamesdk.login.visitor;

import com.belvenor.jqgamesdk.base.BasePresenter;
import com.belvenor.jqgamesdk.base.BaseView;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

public interface VisitorContract {

	interface VisitorModel {
		void register(Observer<ResultContent<ResultRegisterBody>> listener);

		void checkRealNameAuthStatus(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody2>> observer);

		/**
		 * Takes no callback, because the implementation only stores the credentials locally.
		 */
		void login(String uid, String account, String password,  String token, String loginType, String nickname);
	}

	interface VisitorView extends BaseView<VisitorPresenter> {

		void showAccount(String account);

		void showPassword(String password);

		void showToast(String message);

		void onRegisterSuccess(ResultRegisterBody body);

		void openRealNameAuthentication();

		void finishActivity();
	}

	interface VisitorPresenter extends BasePresenter {

		void register();

		void checkRealNameAuthStatus(String uid);

	}
}
