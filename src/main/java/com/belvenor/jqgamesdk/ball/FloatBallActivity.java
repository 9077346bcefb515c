/*
 * Shows the floating-ball panel, where four tab icons switch one shared container between an
 * information, gift, message and service fragment, and a close icon ends the activity. Each show
 * method first runs resetTabs, which draws every icon unselected and hides every fragment already
 * added. It then marks its own icon selected and either adds its fragment on first use or shows
 * the existing one. Fragments are found again by their class name used as tag, so each is created
 * once and keeps its state while hidden. The intent extra "is_service" picks whether the service
 * or the information tab opens first, and the back key is swallowed.
 */
package com.belvenor.jqgamesdk.ball;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.belvenor.jqgamesdk.ball.gift.FloatGiftFragment;
import com.belvenor.jqgamesdk.ball.informatoin.FloatInformationFragment;
import com.belvenor.jqgamesdk.ball.message.FloatMessageFragment;
import com.belvenor.jqgamesdk.ball.service.FloatServiceFragment;
import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.utils.FragmentNavigator;
import com.belvenor.jqgamesdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class FloatBallActivity extends BaseActivity implements View.OnClickListener {

    private ImageView informationImage;
    private ImageView giftImage;
    private ImageView messageImage;
    private ImageView serviceImage;
    private ImageView landscapeCloseImage;
    private ImageView portraitCloseImage;

    /**
     * Tags of the four tab fragments; they must equal the tags passed to addFragment in the show
     * methods, or resetTabs would not find a fragment to hide and two could show at once.
     */
    private List<String> fragmentNames = new ArrayList<>();
    private boolean fromService = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks up its styles.
        setTheme(ResourceUtils.getResourceId("FloatTheme", "style"));
        setContentView(ResourceUtils.getResourceId("activity_float_ball", "layout"));

        // Defaults to false when the extra is absent, in which case the information tab opens
        // first.
        fromService = getIntent().getBooleanExtra("is_service", false);

        initViews();

        // Only one close icon is shown, chosen by orientation; for any other orientation value
        // both keep the visibility given in the layout.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeCloseImage.setVisibility(View.VISIBLE);
            portraitCloseImage.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscapeCloseImage.setVisibility(View.GONE);
            portraitCloseImage.setVisibility(View.VISIBLE);
        }

        if (fromService) {
            showService();
        } else {
            showInformation();
        }
    }

    private void initViews() {
        informationImage = findViewById(ResourceUtils.getResourceId("information_iv", "id"));
        giftImage = findViewById(ResourceUtils.getResourceId("gift_iv", "id"));
        messageImage = findViewById(ResourceUtils.getResourceId("message_iv", "id"));
        serviceImage = findViewById(ResourceUtils.getResourceId("service_iv", "id"));
        landscapeCloseImage = findViewById(ResourceUtils.getResourceId("landscape_close_iv", "id"));
        portraitCloseImage = findViewById(ResourceUtils.getResourceId("portrait_close_iv", "id"));

        informationImage.setOnClickListener(this);
        giftImage.setOnClickListener(this);
        messageImage.setOnClickListener(this);
        serviceImage.setOnClickListener(this);
        landscapeCloseImage.setOnClickListener(this);
        portraitCloseImage.setOnClickListener(this);

        fragmentNames.add(FloatInformationFragment.class.getName());
        fragmentNames.add(FloatGiftFragment.class.getName());
        fragmentNames.add(FloatMessageFragment.class.getName());
        fragmentNames.add(FloatServiceFragment.class.getName());
    }

    @Override
    public void onClick(View v) {
        // Each branch resolves its id by name through ResourceUtils on every click; both close
        // icons finish the activity, and a view matching none of the six ids is ignored.
        if (v.getId() == ResourceUtils.getResourceId("information_iv", "id")) {
            showInformation();
        } else if (v.getId() == ResourceUtils.getResourceId("gift_iv", "id")) {
            showGift();
        } else if (v.getId() == ResourceUtils.getResourceId("message_iv", "id")) {
            showMessage();
        } else if (v.getId() == ResourceUtils.getResourceId("service_iv", "id")) {
            showService();
        } else if (v.getId() == ResourceUtils.getResourceId("landscape_close_iv", "id")) {
            finish();
        } else if (v.getId() == ResourceUtils.getResourceId("portrait_close_iv", "id")) {
            finish();
        }
    }

    private void showInformation() {
        resetTabs();
        informationImage.setImageResource(ResourceUtils.getResourceId("iv_float_information_selected", "drawable"));

        // A null result means this tab has not been shown yet, so a new fragment is added to
        // content_fl under its class-name tag; later visits find it and only show it, since
        // resetTabs hid it.
        FloatInformationFragment fragment = (FloatInformationFragment) getSupportFragmentManager().findFragmentByTag(FloatInformationFragment.class.getName());
        if (fragment == null) {
            fragment = FloatInformationFragment.newInstance();
            FragmentNavigator.addFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"), FloatInformationFragment.class.getName());
        } else {
            FragmentNavigator.showFragment(getSupportFragmentManager(), fragment);
        }
    }

    private void showGift() {
        resetTabs();
        giftImage.setImageResource(ResourceUtils.getResourceId("iv_float_gift_selected", "drawable"));

        // Same pattern as showInformation; for example, opening with is_service true and then
        // tapping gift adds the gift fragment once, and tapping gift again after another tab only
        // shows the hidden instance.
        FloatGiftFragment fragment = (FloatGiftFragment) getSupportFragmentManager().findFragmentByTag(FloatGiftFragment.class.getName());
        if (fragment == null) {
            fragment = FloatGiftFragment.newInstance();
            FragmentNavigator.addFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"), FloatGiftFragment.class.getName());
        } else {
            FragmentNavigator.showFragment(getSupportFragmentManager(), fragment);
        }
    }

    private void showMessage() {
        resetTabs();
        messageImage.setImageResource(ResourceUtils.getResourceId("iv_float_message_selected", "drawable"));

        FloatMessageFragment fragment = (FloatMessageFragment) getSupportFragmentManager().findFragmentByTag(FloatMessageFragment.class.getName());
        if (fragment == null) {
            fragment = FloatMessageFragment.newInstance();
            FragmentNavigator.addFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"), FloatMessageFragment.class.getName());
        } else {
            FragmentNavigator.showFragment(getSupportFragmentManager(), fragment);
        }
    }

    private void showService() {
        resetTabs();
        serviceImage.setImageResource(ResourceUtils.getResourceId("iv_float_service_selected", "drawable"));

        FloatServiceFragment fragment = (FloatServiceFragment) getSupportFragmentManager().findFragmentByTag(FloatServiceFragment.class.getName());
        if (fragment == null) {
            fragment = FloatServiceFragment.newInstance();
            FragmentNavigator.addFragment(getSupportFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"), FloatServiceFragment.class.getName());
        } else {
            FragmentNavigator.showFragment(getSupportFragmentManager(), fragment);
        }
    }

    /**
     * Runs before every tab switch so that exactly one icon ends up in its selected drawable and
     * at most one fragment stays visible.
     */
    private void resetTabs() {
        informationImage.setImageResource(ResourceUtils.getResourceId("iv_float_information_unselect", "drawable"));
        giftImage.setImageResource(ResourceUtils.getResourceId("iv_float_gift_unselect", "drawable"));
        messageImage.setImageResource(ResourceUtils.getResourceId("iv_float_message_unselect", "drawable"));
        serviceImage.setImageResource(ResourceUtils.getResourceId("iv_float_service_unselect", "drawable"));

        // Fragments never opened have no matching tag yet and are skipped.
        for (String fragmentName : fragmentNames) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentName);
            if (fragment != null) {
                FragmentNavigator.hideFragment(getSupportFragmentManager(), fragment);
            }
        }
    }

    // 屏蔽activity的返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so only the close icons leave this screen; other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
