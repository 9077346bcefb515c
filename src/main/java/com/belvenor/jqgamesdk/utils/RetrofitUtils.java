/*
 * Holds one lazily built Retrofit client and exposes one method per backend endpoint. Every method
 * follows the same steps: URL-encode the caller's JSON string, wrap it as a request body, call the
 * matching RequestService endpoint, run the request on the RxJava io scheduler and deliver results
 * to the given Observer on the Android main thread. Nothing is returned or cached per call;
 * results reach callers only through the Observer. The WeChat and Alipay methods also pick one of
 * three endpoints based on string resources that name the SDK platform.
 */
package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.bean.result.ResultAlipayBody;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultCheckTokenBody;
import com.belvenor.jqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultFloatGiftBody;
import com.belvenor.jqgamesdk.bean.result.ResultFloatMessageBody;
import com.belvenor.jqgamesdk.bean.result.ResultGetNameList;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.bean.result.ResultInitBody;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;
import com.belvenor.jqgamesdk.bean.result.ResultSendGameTime;
import com.belvenor.jqgamesdk.bean.result.ResultWechatPayBody;
import com.belvenor.jqgamesdk.request.RequestService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {
    /**
     * Retrofit rejects a base URL that does not end with "/". The system property jq.base.url points
     * it at another server, such as the stand-in backend on this machine.
     */
    public static final String BASE_URL = System.getProperty("jq.base.url", "https://api.gamesdk.example/");
    /**
     * Ten seconds in milliseconds. The same value is used for the connect, read and write
     * timeouts.
     */
    private static final int TIME_OUT = 10 * 1000;
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile RetrofitUtils sInstance;
    private Retrofit mRetrofit;
    private RequestService mService;

    private RetrofitUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        builder.connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);

        // Gson maps response JSON onto the ResultContent types. The RxJava2 adapter lets
        // RequestService methods return Observables, which the methods below subscribe to.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // Built once per instance; every endpoint method shares this proxy.
        mService = mRetrofit.create(RequestService.class);
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check, made under the
     * lock, stops two threads that both saw null from building two clients.
     */
    public static RetrofitUtils getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitUtils.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * The body is the URL-encoded form of params sent under a JSON media type. For example,
     * {"u":"a b"} goes out as %7B%22u%22%3A%22a+b%22%7D. subscribeOn puts the network call on the
     * io pool, and observeOn moves onNext, onError and onComplete to the main thread, so the
     * observer may touch views.
     */
    public void init(String params, Observer<ResultContent<ResultInitBody>> observer) {
        // Parsed on every call. Because the media type names a charset, OkHttp writes the string
        // as UTF-8.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.init(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same steps as init; the observer receives a ResultContent<ResultRegisterBody>.
     */
    public void register(String params, Observer<ResultContent<ResultRegisterBody>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.register(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same steps; the parsed body type is ResultLoginBody.
     */
    public void login(String params, Observer<ResultContent<ResultLoginBody>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.login(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Responses without a dedicated body class arrive as ResultContent<JSONObject>, so the caller
     * reads fields by key.
     */
    public void checkUserName(String params, Observer<ResultContent<JSONObject>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.checkUserName(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Body type JSONObject, like checkUserName; only the endpoint differs.
     */
    public void getVerificationCode(String params, Observer<ResultContent<JSONObject>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.getVerificationCode(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same steps, posting to bindPhone.
     */
    public void bindPhone(String params, Observer<ResultContent<JSONObject>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.bindPhone(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same steps, posting to recoverPwd.
     */
    public void recoverPwd(String params, Observer<ResultContent<JSONObject>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.recoverPwd(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Parsed into ResultCheckUserPhoneBody.
     */
    public void checkUserPhone(String params, Observer<ResultContent<ResultCheckUserPhoneBody>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.checkUserPhone(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Parsed into ResultCheckTokenBody.
     */
    public void checkToken(String params, Observer<ResultContent<ResultCheckTokenBody>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.checkToken(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Subscribing starts the request at once. The Disposable reaches only the observer's
     * onSubscribe, so cancelling is left to the observer.
     */
    public void payCheck(String params, Observer<ResultContent<ResultPayCheckBody>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.payCheck(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same steps, posting to sendServer with a JSONObject body.
     */
    public void sendServer(String params, Observer<ResultContent<JSONObject>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.sendServer(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The platform type is read from resources on every call, not cached, and compared with equals
     * against the yyw and xqt names. Exactly one of the three endpoints is subscribed.
     */
    public void getWechatPayParams(String params, Observer<ResultContent<ResultWechatPayBody>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        String platformYyw = ResourceUtils.getString(ResourceUtils.getResourceId("sdk_platform_yyw", "string"));
        String platformXqt = ResourceUtils.getString(ResourceUtils.getResourceId("sdk_platform_xqt", "string"));

        String platformType = ResourceUtils.getString(ResourceUtils.getResourceId("sdk_platform_type", "string"));
        // equals is called on platformType, so that resource must resolve to a non-null string.
        if (platformType.equals(platformYyw)) {
            mService.getYywWechatPayParams(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else if (platformType.equals(platformXqt)) {
            mService.getXqtWechatPayParams(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            // Any platform type matching neither name goes to the Jq endpoint.
            mService.getJqWechatPayParams(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * Balance query. It uses the same encoding and threading as the other calls, and the result is
     * parsed into ResultGetPlatformBalanceBody.
     */
    public void getPlatformBalance(String params, Observer<ResultContent<ResultGetPlatformBalanceBody>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.getPlatformBalance(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Deduction result arrives as a raw JSONObject body.
     */
    public void deductPlatformCurrency(String params, Observer<ResultContent<JSONObject>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.deductPlatformCurrency(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Parsed into ResultGetNameList.
     */
    public void getNameList(String params, Observer<ResultContent<ResultGetNameList>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.getNameList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same three-way platform choice as getWechatPayParams, here for the Alipay endpoints. Every
     * branch yields ResultAlipayBody.
     */
    public void getAlipayParams(String params, Observer<ResultContent<ResultAlipayBody>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        String platformYyw = ResourceUtils.getString(ResourceUtils.getResourceId("sdk_platform_yyw", "string"));
        String platformXqt = ResourceUtils.getString(ResourceUtils.getResourceId("sdk_platform_xqt", "string"));

        String platformType = ResourceUtils.getString(ResourceUtils.getResourceId("sdk_platform_type", "string"));
        if (platformType.equals(platformYyw)) {
            mService.getYywAlipayParams(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else if (platformType.equals(platformXqt)) {
            mService.getXqtAlipayParams(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            // Default branch, matching the WeChat method's fallback.
            mService.getJqAlipayParams(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * Order status arrives as a raw JSONObject body.
     */
    public void getOrderStatus(String params, Observer<ResultContent<JSONObject>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.getOrderStatus(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Posts to the updatePwd endpoint.
     */
    public void changePwdStatus(String params, Observer<ResultContent<JSONObject>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.updatePwd(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Calls checkRealNameAuth; parsed into ResultCheckRealNameAuthBody.
     */
    public void checkRealNameAuthStatus(String params, Observer<ResultContent<ResultCheckRealNameAuthBody>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.checkRealNameAuth(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Calls checkRealNameAuth2, which has its own body type, ResultCheckRealNameAuthBody2.
     */
    public void checkRealNameAuthStatus2(String params, Observer<ResultContent<ResultCheckRealNameAuthBody2>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.checkRealNameAuth2(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Parsed into ResultSendGameTime.
     */
    public void sendGameTime(String params, Observer<ResultContent<ResultSendGameTime>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.sendGameTime(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Calls realNameAuthentication and yields a raw JSONObject body.
     */
    public void getRealNameAuthenticationStatus(String params, Observer<ResultContent<JSONObject>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.realNameAuthentication(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Calls the getGiftInfo endpoint; parsed into ResultFloatGiftBody.
     */
    public void getGiftInfoStatus(String params, Observer<ResultContent<ResultFloatGiftBody>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.getGiftInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Parsed into ResultFloatMessageBody.
     */
    public void getMessageList(String params, Observer<ResultContent<ResultFloatMessageBody>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.getMessageList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same steps, posting to verifyPhone with a JSONObject body.
     */
    public void verifyPhone(String params, Observer<ResultContent<JSONObject>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.verifyPhone(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same steps, posting to modifyBindPhone.
     */
    public void modifyBindPhone(String params, Observer<ResultContent<JSONObject>> observer) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, encoderJson(params));

        mService.modifyBindPhone(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Applies form rules: a space becomes "+", while braces, quotes and colons become %XX escapes.
     * The result starts empty and is replaced by the encoded text. Every Java platform must
     * support UTF-8, so the catch is not reached in practice.
     */
    private String encoderJson(String jsonData) {
        String encoderJson = "";
        try {
            encoderJson = URLEncoder.encode(jsonData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoderJson;
    }
}
