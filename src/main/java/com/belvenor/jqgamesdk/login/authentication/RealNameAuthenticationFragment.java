/*
 * Real-name form. The submit button passes the trimmed name and ID number to the presenter, which
 * answers through onAuthenticated or onAuthenticationFailed. The show type read from the arguments
 * controls the rest: type 3 forwards every outcome to JqGame.sIResultRealName when it is set, and
 * type 4 hides the skip button and swallows the back key. Success or skip finishes the host
 * activity, while a failure leaves the form open for another try.
 */
package com.belvenor.jqgamesdk.login.authentication;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

/**
 * 实名认证表单。参数 key_real_name_show_type：1 登录后需要实名（无参数时也是 1），3 游戏调用
 * JqGame.realNameAuthentication（结果交给 sIResultRealName），4 游戏时长已满后强制实名（不能跳过、不能返回）
 */
public class RealNameAuthenticationFragment extends BaseFragment implements RealNameContract.RealNameViewContract {

    private RealNameContract.RealNamePresenterContract presenter;
    private int showType = 1;

    public static RealNameAuthenticationFragment newInstance() {
        return new RealNameAuthenticationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtils.getResourceId("fragment_real_name", "layout"), container, false);
        root.setOnTouchListener(this);
        if (getArguments() != null) {
            showType = getArguments().getInt(ResourceUtils.getString(ResourceUtils.getResourceId("key_real_name_show_type", "string")), 1);
        }
        final EditText nameEdit = root.findViewById(ResourceUtils.getResourceId("real_name_et", "id"));
        final EditText idEdit = root.findViewById(ResourceUtils.getResourceId("id_number_et", "id"));
        root.findViewById(ResourceUtils.getResourceId("real_name_submit_btn", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter must be set through setPresenter before the first tap, or this
                // call fails.
                presenter.authenticate(nameEdit.getText().toString().trim(), idEdit.getText().toString().trim());
            }
        });
        if (showType == 4) {
            // 强制实名：返回键无效，不论焦点在哪个输入框
            View.OnKeyListener noBack = (v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK;
            root.setFocusableInTouchMode(true);
            // The root is made focusable and focused so it receives key events even when neither
            // field has focus.
            root.requestFocus();
            root.setOnKeyListener(noBack);
            nameEdit.setOnKeyListener(noBack);
            idEdit.setOnKeyListener(noBack);
        }
        View skip = root.findViewById(ResourceUtils.getResourceId("real_name_skip_btn", "id"));
        skip.setVisibility(showType == 4 ? View.GONE : View.VISIBLE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 3 reports the cancel; types 1 and 4 just close. Type 4 can't reach
                // this code because its skip button is hidden.
                if (showType == 3 && JqGame.sIResultRealName != null) {
                    JqGame.sIResultRealName.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("real_name_cancel", "string")));
                }
                activity.finish();
            }
        });
        return root;
    }

    @Override
    public void setPresenter(RealNameContract.RealNamePresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onAuthenticated(String message) {
        ToastUtils.show(message);
        if (showType == 3 && JqGame.sIResultRealName != null) {
            JqGame.sIResultRealName.onSuccess(message);
        }
        activity.finish();
    }

    @Override
    public void onAuthenticationFailed(String message) {
        ToastUtils.show(message);
        // The activity is not finished here, so the user can correct the input and submit again.
        if (showType == 3 && JqGame.sIResultRealName != null) {
            JqGame.sIResultRealName.onFail(message);
        }
    }

    @Override
    public void release() {
    }
}
