/*
 * Retrofit declaration of the SDK's backend endpoints: each method maps a relative POST path to an
 * Observable of ResultContent with a typed body. Retrofit creates the implementation, and the
 * RxJava call adapter sends nothing until the Observable is subscribed, and each subscription
 * sends a new request. The paths have no leading slash, so they resolve under the base URL's path
 * rather than the host root.
 */
package com.belvenor.jqgamesdk.request;

import com.belvenor.jqgamesdk.bean.result.ResultAlipayBody;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody2;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody;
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

import io.reactivex.Observable;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * SDK 后台的接口。每个请求都以 POST 发送 URL 编码后的 JSON，应答都是 ResultContent。
 */
public interface RequestService {

    /**
     * init, register and login each parse into their own body class, so the fields of each reply
     * are defined by those classes.
     */
    @POST("sdk/init")
    Observable<ResultContent<ResultInitBody>> init(@Body RequestBody body);

    @POST("sdk/register")
    Observable<ResultContent<ResultRegisterBody>> register(@Body RequestBody body);

    @POST("sdk/login")
    Observable<ResultContent<ResultLoginBody>> login(@Body RequestBody body);

    /**
     * Methods typed ResultContent<JSONObject> give callers no typed body, only the untyped JSON
     * object, so any field they need has to be read by name.
     */
    @POST("sdk/checkUserName")
    Observable<ResultContent<JSONObject>> checkUserName(@Body RequestBody body);

    @POST("sdk/getVerificationCode")
    Observable<ResultContent<JSONObject>> getVerificationCode(@Body RequestBody body);

    @POST("sdk/bindPhone")
    Observable<ResultContent<JSONObject>> bindPhone(@Body RequestBody body);

    @POST("sdk/recoverPwd")
    Observable<ResultContent<JSONObject>> recoverPwd(@Body RequestBody body);

    @POST("sdk/checkUserPhone")
    Observable<ResultContent<ResultCheckUserPhoneBody>> checkUserPhone(@Body RequestBody body);

    @POST("sdk/checkToken")
    Observable<ResultContent<ResultCheckTokenBody>> checkToken(@Body RequestBody body);

    /**
     * payCheck has its own typed body, unlike getOrderStatus further down, which returns untyped
     * JSON.
     */
    @POST("sdk/payCheck")
    Observable<ResultContent<ResultPayCheckBody>> payCheck(@Body RequestBody body);

    @POST("sdk/sendServer")
    Observable<ResultContent<JSONObject>> sendServer(@Body RequestBody body);

    /**
     * The three WeChat endpoints share ResultWechatPayBody, so a caller can switch among them
     * without changing how the reply is handled.
     */
    @POST("sdk/getJqWechatPayParams")
    Observable<ResultContent<ResultWechatPayBody>> getJqWechatPayParams(@Body RequestBody body);

    @POST("sdk/getYywWechatPayParams")
    Observable<ResultContent<ResultWechatPayBody>> getYywWechatPayParams(@Body RequestBody body);

    @POST("sdk/getXqtWechatPayParams")
    Observable<ResultContent<ResultWechatPayBody>> getXqtWechatPayParams(@Body RequestBody body);

    /**
     * The balance reply is parsed into ResultGetPlatformBalanceBody, while the deduction below
     * returns only untyped JSON.
     */
    @POST("sdk/getPlatformBalance")
    Observable<ResultContent<ResultGetPlatformBalanceBody>> getPlatformBalance(@Body RequestBody body);

    @POST("sdk/deductPlatformCurrency")
    Observable<ResultContent<JSONObject>> deductPlatformCurrency(@Body RequestBody body);

    /**
     * The name-list reply class is ResultGetNameList, without the Body suffix the others carry.
     */
    @POST("sdk/getNameList")
    Observable<ResultContent<ResultGetNameList>> getNameList(@Body RequestBody body);

    /**
     * The Alipay endpoints likewise share ResultAlipayBody across their three paths.
     */
    @POST("sdk/getJqAlipayParams")
    Observable<ResultContent<ResultAlipayBody>> getJqAlipayParams(@Body RequestBody body);

    @POST("sdk/getYywAlipayParams")
    Observable<ResultContent<ResultAlipayBody>> getYywAlipayParams(@Body RequestBody body);

    @POST("sdk/getXqtAlipayParams")
    Observable<ResultContent<ResultAlipayBody>> getXqtAlipayParams(@Body RequestBody body);

    @POST("sdk/getOrderStatus")
    Observable<ResultContent<JSONObject>> getOrderStatus(@Body RequestBody body);

    @POST("sdk/updatePwd")
    Observable<ResultContent<JSONObject>> updatePwd(@Body RequestBody body);

    /**
     * The two real-name checks return different body classes, so swapping one path for the other
     * also changes the reply type.
     */
    @POST("sdk/checkRealNameAuth")
    Observable<ResultContent<ResultCheckRealNameAuthBody>> checkRealNameAuth(@Body RequestBody body);

    @POST("sdk/checkRealNameAuth2")
    Observable<ResultContent<ResultCheckRealNameAuthBody2>> checkRealNameAuth2(@Body RequestBody body);

    @POST("sdk/sendGameTime")
    Observable<ResultContent<ResultSendGameTime>> sendGameTime(@Body RequestBody body);

    @POST("sdk/realNameAuthentication")
    Observable<ResultContent<JSONObject>> realNameAuthentication(@Body RequestBody body);

    /**
     * Gift info and the message list each have a dedicated body class.
     */
    @POST("sdk/getGiftInfo")
    Observable<ResultContent<ResultFloatGiftBody>> getGiftInfo(@Body RequestBody body);

    @POST("sdk/getMessageList")
    Observable<ResultContent<ResultFloatMessageBody>> getMessageList(@Body RequestBody body);

    @POST("sdk/verifyPhone")
    Observable<ResultContent<JSONObject>> verifyPhone(@Body RequestBody body);

    @POST("sdk/modifyBindPhone")
    Observable<ResultContent<JSONObject>> modifyBindPhone(@Body RequestBody body);
}
