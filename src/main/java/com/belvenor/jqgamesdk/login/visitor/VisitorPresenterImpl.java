/*
 * Drives the visitor flow between model and view. register() asks the model for a new account and
 * routes the reply through handleRegisterResponse, which on success records stats, sets the
 * session token, shows and stores the credentials, then tells the view. Later,
 * checkRealNameAuthStatus() asks the model for the real-name settings. handleAuthStatusResponse
 * writes the outcome into SessionState flags before either opening authentication or finishing the
 * activity.
 */
package com.belvenor.jqgamesdk.login.visitor;

import android.util.Log;

import com.google.gson.Gson;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.utils.ByteDanceTracker;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.StatsUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.utils.TrackUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class VisitorPresenterImpl implements VisitorContract.VisitorPresenter {

	private VisitorContract.VisitorModel model;
	private VisitorContract.VisitorView view;

	public VisitorPresenterImpl(VisitorContract.VisitorView view, VisitorContract.VisitorModel model) {
		this.view = view;
		this.model = model;
		// Building this presenter is what gives the view its presenter, so it must be constructed
		// before the view calls register() in onActivityCreated.
		this.view.setPresenter(this);
	}

	@Override
	public void register() {
		model.register(new Observer<ResultContent<ResultRegisterBody>>() {

			@Override
			public void onNext(ResultContent<ResultRegisterBody> registerBeanContent) {
				handleRegisterResponse(registerBeanContent);
			}

			@Override
			public void onError(Throwable e) {
				// A failed request only toasts a generic failure string, and no view method is
				// called.
				ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
			}

			@Override
			public void onComplete() {}

			@Override
			public void onSubscribe(Disposable d) {}
		});
	}

	public void handleRegisterResponse(ResultContent<ResultRegisterBody> registerBeanContent) {
		String responseCode = registerBeanContent.getHead().getResponseCode();
		// Unknown response codes match no case, so nothing is shown. A null code makes the
		// string switch throw.
		switch (responseCode) {
			// Only the success code continues the flow; each of the three known error codes maps
			// to its own toast string resource.
			case "00000":
				completeRegistration(registerBeanContent.getBody());
				break;
			case "30022":
				view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("register_exception", "string")));
				break;
			case "30010":
				view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("request_params_error", "string")));
				break;
			case "30005":
				view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("account_exist", "string")));
				break;
		}
	}

	/**
	 * Order matters: the token goes into SessionState and the credentials are stored through
	 * model.login before view.onRegisterSuccess, which starts the screenshot and countdown that
	 * later report the login.
	 */
	private void completeRegistration(ResultRegisterBody body) {
		StatsUtils.onRegister();
		// 字节跳动SDK注册事件
		ByteDanceTracker.trackRegister(ResourceUtils.getString(ResourceUtils.getResourceId("byte_dance_type_visitor", "string")));
		TrackUtils.onRegister();
		SessionState.token = body.getToken(); // session
		// 账号信息
		String account = body.getUserName();
		String password = body.getPwd();
		view.showAccount(account);
		view.showPassword(password);
		// 保存账户信息
		model.login(body.getUid(), account, password, body.getToken(),
				ResourceUtils.getString(ResourceUtils.getResourceId("login_type_visitor", "string")), "");
		view.onRegisterSuccess(body);
	}

	// 检查实名认证
	@Override
	public void checkRealNameAuthStatus(String uid) {
		model.checkRealNameAuthStatus(uid, new Observer<ResultContent<ResultCheckRealNameAuthBody2>>() {

			@Override
			public void onNext(ResultContent<ResultCheckRealNameAuthBody2> resultContent) {
				handleAuthStatusResponse(resultContent);
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				// On any error the activity is closed, and the SessionState real-name flags keep
				// their previous values.
				view.finishActivity();
			}

			@Override
			public void onComplete() {}

			@Override
			public void onSubscribe(Disposable d) {}
		});
	}

	public void handleAuthStatusResponse(ResultContent<ResultCheckRealNameAuthBody2> resultContent) {
		Log.i("****", "checkAuthentication6: " + new Gson().toJson(resultContent));
		// A non-success code skips every SessionState update and just closes the activity.
		if ("00000".equals(resultContent.getHead().getResponseCode())) {
			ResultCheckRealNameAuthBody2 body = resultContent.getBody();
			// 是否开启(0-否，1-是)
			if (body.getSwitchX().equals("0")) {
				SessionState.realNameRequired = false; // 未开启实名认证
				view.finishActivity();
			} else { // 已开启
				SessionState.realNameRequired = true;
				// 是否已认证(0-否，1-是)
				if (body.getIsAuth().equals("0")) {
					SessionState.realNameAuthenticated = false; // 未进行实名认证
					view.openRealNameAuthentication();
				} else { // 已认证的
					SessionState.realNameAuthenticated = true;
					// 判断是否是成年人
					if (!ResourceUtils.isAdult(body.getBirthday())) {
						view.finishActivity();
						SessionState.birthdayValid = false;
						JqGameHandler.startGameTimeReporting();
					} else {
						SessionState.birthdayValid = true;
						view.finishActivity();
					}
				}
			}
		} else {
			view.finishActivity();
		}
	}

	@Override
	public void onDestroy() {
	}

}
