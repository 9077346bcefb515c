/*
 * Shows the visitor registration page. Once the activity is created it asks the presenter to
 * register, displays the generated account and password, and saves a screenshot of the page when
 * storage permission allows. A countdown then runs, either at once or after the permission reply.
 * When it ends, it reports the login to the game's callback and asks the presenter for the
 * real-name check, whose result either opens authentication or finishes the activity.
 */
package com.belvenor.jqgamesdk.login.visitor;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.login.authentication.RealNameAuthenticationFragment;
import com.belvenor.jqgamesdk.login.authentication.RealNameModel;
import com.belvenor.jqgamesdk.login.authentication.RealNamePresenter;
import com.belvenor.jqgamesdk.utils.BitmapUtils;
import com.belvenor.jqgamesdk.utils.ByteDanceTracker;
import com.belvenor.jqgamesdk.utils.FragmentNavigator;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

public class VisitorRegisterFragment extends BaseFragment implements VisitorContract.VisitorView {

	private TextView accountView;
	private TextView passwordView;
	private TextView qqTipsView;
	private TextView tipsView;
	private TextView countDownView;
	private VisitorContract.VisitorPresenter presenter;
	/**
	 * uid and token are copied from the register reply in onRegisterSuccess and read again when
	 * the countdown ends, to build the LoginInfo and the real-name check.
	 */
	private String uid;
	private String token;
	private LinearLayout rootLayout;
	/**
	 * Null until startCountDown runs; it is kept so onDestroy can cancel it and stop onFinish from
	 * firing after the fragment is gone.
	 */
	private CountDownTimer countDownTimer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceUtils.getResourceId("fragment_visitor_register", "layout"), container, false);
		view.setOnTouchListener(this);
		initViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// presenter is set through setPresenter by the presenter's constructor, so one must have
		// been built with this fragment already, or this call fails on null.
		presenter.register();
	}

	@Override
	public void onResume() {
		super.onResume();
		//Resume时 获取焦点
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consumes only the key-up of KEYCODE_BACK, so back cannot leave the page mid-flow.
				// Other keys pass through.
				return KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
			}
		});
	}

	private void initViews(View view) {
		rootLayout = view.findViewById(ResourceUtils.getResourceId("root_ll", "id"));
		accountView = view.findViewById(ResourceUtils.getResourceId("account_tv", "id"));
		passwordView = view.findViewById(ResourceUtils.getResourceId("pwd_tv", "id"));
		qqTipsView = view.findViewById(ResourceUtils.getResourceId("tips_qq_tv", "id"));
		tipsView = view.findViewById(ResourceUtils.getResourceId("tips_tv", "id"));
		countDownView = view.findViewById(ResourceUtils.getResourceId("count_down_tv", "id"));
		// Filled from SessionState.qqTips when the views are created, before any register reply
		// arrives.
		qqTipsView.setVisibility(View.VISIBLE);
		qqTipsView.setText(SessionState.qqTips);
	}

	public static VisitorRegisterFragment newInstance() {
		return new VisitorRegisterFragment();
	}

	@Override
	public void setPresenter(VisitorContract.VisitorPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void showAccount(String account) {
		accountView.setVisibility(View.VISIBLE);
		accountView.setText(account);
	}

	@Override
	public void showPassword(String password) {
		passwordView.setVisibility(View.VISIBLE);
		passwordView.setText(password);
	}

	@Override
	public void release() {
	}

	@Override
	public void onRegisterSuccess(ResultRegisterBody body) {
		uid = body.getUid();
		token = body.getToken();
		// 先检查一下是否有存储权限
		if (ActivityCompat.checkSelfPermission(ResourceUtils.getContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			// Request code 1 is the one onRequestPermissionsResult matches; the screenshot and
			// countdown wait for that reply.
			requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		} else {
			saveScreenshot();
			startCountDown();
		}
	}

	@Override
	public void openRealNameAuthentication() {
		RealNameAuthenticationFragment fragment = RealNameAuthenticationFragment.newInstance();
		RealNameModel model = new RealNameModel();
		new RealNamePresenter(fragment, model);
		//跳转页面
		FragmentNavigator.navigate(getFragmentManager(), fragment,
				ResourceUtils.getResourceId("content_fl","id"));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// For this request the countdown starts whether or not permission was granted, so login
		// still proceeds; only the screenshot depends on the grant.
		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				saveScreenshot();
			} else {
				// The resource id itself is passed, and TextView.setText(int) resolves it to the
				// string.
				tipsView.setText(ResourceUtils.getResourceId("insufficient_permissions", "string"));
			}
			startCountDown();
		}
	}

	private void saveScreenshot() {
		//启用根布局的DrawingCache
		rootLayout.setDrawingCacheEnabled(true);
		//获取根布局的图片
		Bitmap bitmap = Bitmap.createBitmap(rootLayout.getDrawingCache());
		//禁用DrawingCache
		rootLayout.setDrawingCacheEnabled(false);
		//保存图片
		if (BitmapUtils.save(bitmap)) {
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setText(ResourceUtils.getString(ResourceUtils.getResourceId("capture_saved", "string")));
		}
	}

	@Override
	public void showToast(String message) {
		ToastUtils.show(message);
	}

	@Override
	public void finishActivity() {
		// Closes the whole host activity, not just this fragment.
		getActivity().finish();
	}

	@Override
	public void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	public void startCountDown() {
		// visitor_count_down is read as seconds and multiplied by 1000, with a tick every second;
		// a value of 5 gives 5000 ms.
		countDownTimer = new CountDownTimer(ResourceUtils.getInteger(ResourceUtils.getResourceId("visitor_count_down", "integer")) * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division drops the fraction, so 4999 ms left shows as 4.
				countDownView.setText("" + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// The login reaches the game only when loginCallBack is set, but the real-name
				// check below runs either way.
				LoginInfo loginInfo = new LoginInfo(uid, token);
				ByteDanceTracker.trackLogin(ResourceUtils.getString(ResourceUtils.getResourceId("byte_dance_type_visitor", "string")));
				if (JqGameHandler.loginCallBack != null) {
					// The account is read back from accountView, where showAccount put it.
					SessionState.account = accountView.getText().toString().trim();
					JqGameHandler.loginCallBack.onSuccess(loginInfo);
				}
				presenter.checkRealNameAuthStatus(uid); // 调用检查实名认证
			}
		}.start();
	}

}
