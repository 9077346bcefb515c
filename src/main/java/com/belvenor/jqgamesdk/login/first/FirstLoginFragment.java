/*
 * Shows three buttons and, on a click, builds the next screen, wires a new presenter and model to
 * it, and puts it into the content_fl container. Each presenter constructor calls setPresenter on
 * its fragment, so creating the presenter is enough to connect the two before the fragment is
 * shown. Visitor registration goes through replaceFragment, while phone and account login go
 * through navigate. The account page is opened in register mode through its arguments.
 */
package com.belvenor.jqgamesdk.login.first;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountModel;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountPresenter;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountRegisterOrLoginFragment;
import com.belvenor.jqgamesdk.login.phone.PhoneLoginFragment;
import com.belvenor.jqgamesdk.login.phone.PhoneLoginModel;
import com.belvenor.jqgamesdk.login.phone.PhoneLoginPresenter;
import com.belvenor.jqgamesdk.login.visitor.VisitorModelImpl;
import com.belvenor.jqgamesdk.login.visitor.VisitorPresenterImpl;
import com.belvenor.jqgamesdk.login.visitor.VisitorRegisterFragment;
import com.belvenor.jqgamesdk.utils.FragmentNavigator;
import com.belvenor.jqgamesdk.utils.ResourceUtils;

/**
 * 首次登录页：游客注册（不能返回）、手机号登录、账号注册（返回键回到本页）
 */
public class FirstLoginFragment extends BaseFragment implements FirstLoginContract.FirstLoginViewContract, View.OnClickListener {

    private FirstLoginContract.FirstLoginPresenterContract presenter;

    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtils.getResourceId("fragment_first_login", "layout"), container, false);
        // The root view uses this fragment as its touch listener, and onClick below handles the
        // three buttons.
        root.setOnTouchListener(this);
        root.findViewById(ResourceUtils.getResourceId("visitor_btn", "id")).setOnClickListener(this);
        root.findViewById(ResourceUtils.getResourceId("phone_btn", "id")).setOnClickListener(this);
        root.findViewById(ResourceUtils.getResourceId("account_btn", "id")).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        // View ids and the container id are resolved at runtime from resource names on each click,
        // not taken from generated constants.
        int container = ResourceUtils.getResourceId("content_fl", "id");
        if (v.getId() == ResourceUtils.getResourceId("visitor_btn", "id")) {
            VisitorRegisterFragment fragment = VisitorRegisterFragment.newInstance();
            // The presenter is not kept in a variable here. Its constructor hands it to the
            // fragment through setPresenter, and the fragment holds the reference.
            new VisitorPresenterImpl(fragment, new VisitorModelImpl());
            FragmentNavigator.replaceFragment(getFragmentManager(), fragment, container);
        } else if (v.getId() == ResourceUtils.getResourceId("phone_btn", "id")) {
            PhoneLoginFragment fragment = PhoneLoginFragment.newInstance();
            new PhoneLoginPresenter(fragment, new PhoneLoginModel());
            FragmentNavigator.navigate(getFragmentManager(), fragment, container);
        } else {
            JqAccountRegisterOrLoginFragment fragment = JqAccountRegisterOrLoginFragment.newInstance();
            Bundle bundle = new Bundle();
            // Passing false opens the account page in register mode. The key is read from a string
            // resource, and the receiving fragment reads it the same way.
            bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_is_login_view", "string")), false);
            fragment.setArguments(bundle);
            new JqAccountPresenter(fragment, new JqAccountModel());
            FragmentNavigator.navigate(getFragmentManager(), fragment, container);
        }
    }

    @Override
    public void setPresenter(FirstLoginContract.FirstLoginPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void release() {
    }
}
