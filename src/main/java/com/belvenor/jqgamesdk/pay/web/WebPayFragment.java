/*
 * Shows a payment web page in a WebView and closes the hosting activity when the page navigates to
 * the configured return address or the close button is tapped. onCreate builds payUrl from the
 * fragment arguments. onCreateView inflates the layout and binds the views. onActivityCreated then
 * configures the WebView and loads the URL, so both payUrl and webView are set before use. Links
 * with WeChat or Alipay app schemes go to the installed app rather than the WebView.
 */
package com.belvenor.jqgamesdk.pay.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.utils.RequestParamsFactory;
import com.belvenor.jqgamesdk.utils.ResourceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebPayFragment extends BaseFragment implements View.OnClickListener {
    private String payUrl;
    private WebView webView;
    private Button closeButton;
    private PaymentInfo paymentInfo;

    /**
     * Sets no arguments. The caller must attach a Bundle before the fragment is created, because
     * onCreate reads it without a null check.
     */
    public static WebPayFragment newInstance() {
        return new WebPayFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

        // The argument keys are themselves string resources, so the sender must use the same
        // resource names. A missing flag counts as false, which selects the order mode.
        boolean isBankCardWebPay = arguments.getBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_is_bank_card_web_pay", "string")), false);
        if (isBankCardWebPay){
            payUrl = getArguments().getString(ResourceUtils.getString(ResourceUtils.getResourceId("key_pay_url", "string")));
        }else {
            paymentInfo = arguments.getParcelable("paymentInfo");
            payUrl = getArguments().getString(ResourceUtils.getString(ResourceUtils.getResourceId("key_pay_url", "string"))) + "?jsonData=" + urlEncode(RequestParamsFactory.getInstance().build(paymentInfo));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("fragment_web_pay", "layout"), container, false);
        view.setOnTouchListener(this);

        initViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initWebView();
    }

    private void initViews(View view) {
        webView = view.findViewById(ResourceUtils.getResourceId("pay_wv", "id"));
        closeButton = view.findViewById(ResourceUtils.getResourceId("close_btn", "id"));
        closeButton.setOnClickListener(this);
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript, script-opened windows and DOM storage are enabled before the first load, so
        // they apply to the payment page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The test runs from the resource side: it passes when the return_game string ends
                // with the requested URL, for example when the two are equal. Returning true
                // cancels the WebView load.
                if (ResourceUtils.getString(ResourceUtils.getResourceId("return_game", "string")).endsWith(url)) {
                    finishActivity();
                    return true;
                }

                // The "alipay" prefix already covers "alipays:". A WebView cannot load these app
                // schemes, so they go out through ACTION_VIEW. True is returned even when no app
                // is found, so the WebView never tries them.
                if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // The toast asks the user to check that the client app is installed.
                        Toast.makeText(activity, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                // Any other URL falls through to the default handling, which lets the WebView load
                // it itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.loadUrl(payUrl);  // 加载支付网页
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getResourceId("close_btn", "id")){
            finishActivity();
        }
    }

    private void finishActivity() {
        getActivity().finish();
    }

    /**
     * Uses form encoding, so spaces become "+". Every Java platform must support UTF-8, so the
     * catch and the empty fallback are not reached in practice.
     */
    private String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
