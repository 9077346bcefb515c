/*
 * Runs the floating ball's account-security page as the view half of InformationContract. Clicks
 * become presenter calls carrying the trimmed field contents, and the presenter answers through
 * the callbacks below. The changing flag keeps the two phone-binding paths apart. With no bound
 * phone, the bind form is shown directly. With a bound phone, a code sent to the old phone must be
 * verified first, and onVerificationCodeChecked then switches the same form to changing the
 * binding.
 */
package com.belvenor.jqgamesdk.ball.informatoin;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

/**
 * <业务功能>
 *      悬浮小球-账号安全Fragment：余额、修改密码、绑定/换绑手机、实名信息与认证表单
 */
public class FloatInformationFragment extends BaseFragment implements InformationContract.InformationView, View.OnClickListener {

    /**
     * Assigned only through setPresenter. Nothing here stores the AccountSecurityPresenter built
     * in onCreateView, so the calls below need its constructor to have called setPresenter.
     */
    private InformationContract.InformationPresenter presenter;
    private View root;
    private TextView balanceText, boundPhoneText, realNameText;
    private EditText oldPwdEdit, newPwdEdit, oldCodeEdit, phoneEdit, codeEdit, realNameEdit, idNumberEdit;
    private Button oldCodeButton, getCodeButton;
    /**
     * verifyLayout holds the old-phone code form and phoneLayout the new or first phone form;
     * showPhoneState shows exactly one of the two.
     */
    private View verifyLayout, phoneLayout, realNameLayout;
    /** 已绑手机验证通过后，手机输入区用于换绑新手机 */
    private boolean changing;

    public static FloatInformationFragment newInstance() {
        return new FloatInformationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(ResourceUtils.getResourceId("fragment_float_information", "layout"), container, false);
        root.setOnTouchListener(this);
        new AccountSecurityPresenter(this, new InformationRepository());

        balanceText = (TextView) find("balance_tv");
        boundPhoneText = (TextView) find("bound_phone_tv");
        realNameText = (TextView) find("real_name_tv");
        oldPwdEdit = (EditText) find("old_pwd_et");
        newPwdEdit = (EditText) find("new_pwd_et");
        oldCodeEdit = (EditText) find("old_code_et");
        phoneEdit = (EditText) find("phone_et");
        codeEdit = (EditText) find("code_et");
        realNameEdit = (EditText) find("real_name_et");
        idNumberEdit = (EditText) find("id_number_et");
        oldCodeButton = (Button) find("old_code_btn");
        getCodeButton = (Button) find("get_code_btn");
        verifyLayout = find("verify_ll");
        phoneLayout = find("phone_ll");
        realNameLayout = find("real_name_ll");
        // All six buttons share onClick, which tells them apart by resource id.
        for (String id : new String[]{"change_pwd_btn", "old_code_btn", "verify_btn", "get_code_btn", "bind_phone_btn", "real_name_btn"}) {
            find(id).setOnClickListener(this);
        }

        showPhoneState();
        // Both requests use the logged-in uid from SessionState. Their results arrive later
        // through showPlatformBalance and showRealNameAuthInfo.
        presenter.loadPlatformBalance(SessionState.uid);
        presenter.checkRealName(SessionState.uid);
        return root;
    }

    private View find(String id) {
        return root.findViewById(ResourceUtils.getResourceId(id, "id"));
    }

    /**
     * Resolves the id again on each call, so every branch in onClick repeats a resource lookup.
     */
    private boolean is(View v, String id) {
        return v.getId() == ResourceUtils.getResourceId(id, "id");
    }

    private String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    /**
     * 未绑定：显示绑定输入区；已绑定：先向已绑手机发验证码校验
     */
    private void showPhoneState() {
        // Returns the page to the first-bind or verify step, e.g. after a successful bind or
        // change.
        changing = false;
        // An empty or null phone in SessionState counts as unbound.
        boolean bound = !TextUtils.isEmpty(SessionState.phone);
        boundPhoneText.setText(bound ? ResourceUtils.getString(ResourceUtils.getResourceId("float_bound_phone", "string"), SessionState.phone)
                : ResourceUtils.getString(ResourceUtils.getResourceId("float_no_phone", "string")));
        verifyLayout.setVisibility(bound ? View.VISIBLE : View.GONE);
        phoneLayout.setVisibility(bound ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (is(v, "change_pwd_btn")) {
            presenter.changePassword(SessionState.uid, text(oldPwdEdit), text(newPwdEdit));
        } else if (is(v, "old_code_btn")) {
            presenter.sendVerificationCode(SessionState.phone, true);
        } else if (is(v, "verify_btn")) {
            presenter.verifyCode(text(oldCodeEdit));
        } else if (is(v, "get_code_btn")) {
            // After the old phone has been verified, the code goes to the new phone through the
            // presenter's own path; before that, it goes to the number typed in phoneEdit.
            if (changing) {
                presenter.sendBoundPhoneCode();
            } else {
                presenter.sendVerificationCode(getPhoneNumber(), true);
            }
        } else if (is(v, "bind_phone_btn")) {
            // The same button binds a first phone or changes the bound one, depending on the
            // verification step.
            if (changing) {
                presenter.changeBindPhone(SessionState.uid);
            } else {
                presenter.bindPhone(SessionState.uid);
            }
        } else if (is(v, "real_name_btn")) {
            presenter.authenticateRealName(text(realNameEdit), text(idNumberEdit));
        }
    }

    @Override
    public void setPresenter(InformationContract.InformationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPlatformBalance(String balance, String giftCurrency) {
        balanceText.setText(ResourceUtils.getString(ResourceUtils.getResourceId("float_balance", "string"), balance, giftCurrency));
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void startCountdown() {
        // Picks the button by the visible form: the old-phone button while verification is
        // pending, and the get-code button otherwise.
        countdown(verifyLayout.getVisibility() == View.VISIBLE ? oldCodeButton : getCodeButton);
    }

    @Override
    public void startNewPhoneCountdown() {
        countdown(getCodeButton);
    }

    /**
     * 60秒内按钮不可点，显示剩余秒数
     */
    private void countdown(final Button button) {
        button.setEnabled(false);
        // Counts down 60 s in 1 s ticks; the button stays disabled until onFinish.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining seconds are rounded down by the integer division, e.g. 59400 ms shows
                // 59.
                button.setText(ResourceUtils.getString(ResourceUtils.getResourceId("float_code_countdown", "string"), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                // The int overload of setText loads the string resource itself.
                button.setText(ResourceUtils.getResourceId("float_get_code", "string"));
            }
        }.start();
    }

    @Override
    public String getPhoneNumber() {
        return text(phoneEdit);
    }

    @Override
    public String getVerificationCode() {
        return text(codeEdit);
    }

    @Override
    public void onVerificationCodeChecked() {
        // From here on, get_code_btn and bind_phone_btn act on the new phone until showPhoneState
        // resets the flag.
        changing = true;
        verifyLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPhoneBound() {
        // Clears every phone and code input before the page returns to its start state with the
        // new binding.
        phoneEdit.setText("");
        codeEdit.setText("");
        oldCodeEdit.setText("");
        showPhoneState();
    }

    @Override
    public void onPasswordChanged() {
        oldPwdEdit.setText("");
        newPwdEdit.setText("");
    }

    /**
     * isAuth为"1"时显示实名姓名，否则显示认证表单
     */
    @Override
    public void showRealNameAuthInfo(ResultCheckRealNameAuthBody body) {
        // Only the string "1" counts as verified; null or any other value shows the form.
        boolean authed = "1".equals(body.getIsAuth());
        realNameText.setText(authed ? ResourceUtils.getString(ResourceUtils.getResourceId("float_real_name_done", "string"), body.getRealName())
                : ResourceUtils.getString(ResourceUtils.getResourceId("float_real_name_none", "string")));
        realNameLayout.setVisibility(authed ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRealNameAuthenticated() {
        // Queries the status again instead of updating the view directly, so the name shown comes
        // from the server.
        presenter.checkRealName(SessionState.uid);
    }

    @Override
    public void release() {
        presenter.release();
    }

    @Override
    public void onDestroyView() {
        // Releases the presenter together with the view, before the base class tears the view
        // down.
        release();
        super.onDestroyView();
    }
}
