/*
 * Shows a gift banner in the floating panel and, when tapped, downloads or opens the banner's
 * target. On creation it builds a GiftPresenter over a GiftModel and requests the gift info with
 * the session token. showGiftInfo then loads the returned image into giftImage and replaces
 * downloadUrl with the returned link. An .apk link is fetched by DownloadService after a
 * storage-permission check, whose answer arrives later through onRequestPermissionsResult.
 */
package com.belvenor.jqgamesdk.ball.gift;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.result.ResultFloatGiftBody;
import com.belvenor.jqgamesdk.download.DownloadService;
import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

/**
 * <业务功能>
 *      悬浮小球-礼包Fragment
 */
public class FloatGiftFragment extends BaseFragment implements GiftContract.GiftViewContract, View.OnClickListener {

    private GiftContract.GiftPresenterContract presenter;
    private ImageView giftImage;

    /**
     * Used as the tap target until a server response arrives; if showGiftInfo then gets a null or
     * empty link, taps do nothing.
     */
    private String downloadUrl = "https://download.example/box/box.apk";

    public static FloatGiftFragment newInstance() {
        return new FloatGiftFragment();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(ResourceUtils.getResourceId("fragment_float_gift", "layout"), container, false);
        contentView.setOnTouchListener(this);
        // 由GiftPresenter通过setPresenter()回传自身
        new GiftPresenter(this, new GiftModel());

        // Must run after the presenter construction above, because it calls presenter.loadGiftInfo
        // and presenter is only set inside the GiftPresenter constructor.
        initView(contentView);
        return contentView;
    }

    /**
     * 监听返回键，拦截其抬起事件
     */
    @Override
    public void onResume() {
        super.onResume();

        // The root view has to be focusable and focused to receive key events; without this the
        // listener below is never called.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed; the press (ACTION_DOWN) returns
                // false and passes on to other handlers.
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
    }

    private void initView(View contentView) {
        giftImage = contentView.findViewById(ResourceUtils.getResourceId("gift_ll", "id"));
        giftImage.setOnClickListener(this);

        presenter.loadGiftInfo(SessionState.token);
    }


    @Override
    public void setPresenter(GiftContract.GiftPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGiftInfo(ResultFloatGiftBody data) {
        // Overwritten by whatever the server sends, including null; the image shows the iv_box_bg
        // drawable while loading and if loading fails.
        downloadUrl = data.getBannerDownUrl();
        Glide.with(this).load(data.getBannerImage())
                .placeholder(ResourceUtils.getResourceId("iv_box_bg", "drawable"))
                .error(ResourceUtils.getResourceId("iv_box_bg", "drawable"))
                .into(giftImage);
    }


    @Override
    public void onClick(View v) {
        // URLs ending in ".apk" are downloaded through DownloadService once storage permission is
        // held. Any other URL is opened with ACTION_VIEW; with no URL a tap does nothing.
        if (TextUtils.isEmpty(downloadUrl)) return;
        if(downloadUrl.endsWith(".apk")){
            if (ActivityCompat.checkSelfPermission(ResourceUtils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is the value onRequestPermissionsResult checks before starting
                // the download.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                startDownload();
            }
        }else{
            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private void startDownload(){
        ToastUtils.show(ResourceUtils.getResourceId("start_download_gift_box", "string"));
        Intent downloadIntent = new Intent(context, DownloadService.class);
        // The URL is stored under a key read from the key_download_url string resource, so the
        // receiving service needs that same string to find it.
        downloadIntent.putExtra(ResourceUtils.getString(ResourceUtils.getResourceId("key_download_url", "string")), downloadUrl);
        ResourceUtils.getContext().startService(downloadIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty results array, as when the request is interrupted, counts as a denial and
            // shows the permission toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            } else {
                ToastUtils.show(ResourceUtils.getResourceId("download_apk_permissions", "string"));
            }
        }
    }

}
