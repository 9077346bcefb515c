/*
 * Builds the JSON text for every backend request: each public builder passes field names and
 * values to params, which first adds the common app and device fields. It is a stateless
 * singleton, so each call reads the current SdkUtils and DeviceUtils values, and both must be
 * initialised before any request is built. Register and login passwords go through encodePwd;
 * every other builder sends its values as given.
 */
package com.belvenor.jqgamesdk.utils;

import android.text.TextUtils;

import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成各接口请求的 JSON 文本。每个请求都带上应用和设备的公共字段。
 */
public class RequestParamsFactory {

    private static final RequestParamsFactory sInstance = new RequestParamsFactory();

    public static RequestParamsFactory getInstance() {
        return sInstance;
    }

    /**
     * 公共字段加上成对给出的字段名和值
     */
    private String params(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", SdkUtils.getAppId());
            json.put("channelId", SdkUtils.getChannelId());
            json.put("sdkVersion", SdkUtils.getSdkVersion());
            json.put("deviceId", DeviceUtils.getDeviceId());
            json.put("model", DeviceUtils.getModel());
            json.put("osVersion", DeviceUtils.getOsVersion());
            // Pairs must alternate a String name and a value; an odd count throws
            // ArrayIndexOutOfBoundsException, and a name repeating a common field such as appId
            // overwrites it.
            for (int i = 0; i < pairs.length; i += 2) {
                // A null value removes the key instead of storing null, so missing fields are
                // simply absent from the JSON.
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            // put throws for a null name or a non-finite number; the error is only printed, and
            // the fields added so far are still returned.
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 密码只以 PasswordUtils.encode 的形式发送；空密码（如游客注册）原样发送
     */
    private String encodePwd(String pwd) {
        // Null and empty both become an empty string, so an empty password is never hashed.
        return TextUtils.isEmpty(pwd) ? "" : PasswordUtils.encode(pwd);
    }

    public String buildInitParams() {
        return params();
    }

    public String buildRegisterParams(String userName, String pwd, String registerType, String code) {
        return params("userName", userName, "pwd", encodePwd(pwd), "registerType", registerType, "code", code);
    }

    public String buildLoginParams(String userName, String pwd, String loginType) {
        return params("userName", userName, "pwd", encodePwd(pwd), "loginType", loginType);
    }

    public String buildPhoneLoginParams(String phone, String code, String loginType) {
        // The phone number goes under userName, the same key the password login uses.
        return params("userName", phone, "code", code, "loginType", loginType);
    }

    public String buildCheckUserNameParams(String userName) {
        return params("userName", userName);
    }

    public String buildCheckTokenParams(String token) {
        return params("token", token);
    }

    public String buildCheckRealNameParams(String uid) {
        return params("uid", uid);
    }

    public String createVerificationCodeParams(String phone, String type) {
        return params("phone", phone, "type", type);
    }

    public String createBindPhoneParams(String account, String phone, String code) {
        return params("userName", account, "phone", phone, "code", code);
    }

    public String buildVerifyPhoneParams(String phone, String code) {
        return params("phone", phone, "code", code);
    }

    public String buildModifyBindPhoneParams(String uid, String phone, String code) {
        return params("uid", uid, "phone", phone, "code", code);
    }

    /**
     * 新旧密码由调用方先经 PasswordUtils.encode 编码
     */
    public String buildUpdatePwdParams(String uid, String oldPwd, String newPwd) {
        // Unlike register and login, this builder doesn't call encodePwd.
        return params("uid", uid, "oldPwd", oldPwd, "newPwd", newPwd);
    }

    public String buildRealNameAuthParams(String uid, String realName, String idNumber) {
        return params("uid", uid, "realName", realName, "idNumber", idNumber);
    }

    public String createGameTimeParams(String uid) {
        return params("uid", uid);
    }

    public String createRoleInfoParams(RoleInfo roleInfo) {
        // roleLev is sent under the same name it has in RoleInfo, while build below uses roleLevel
        // for the order.
        return params("uid", roleInfo.getUid(), "gameServerId", roleInfo.getGameServerId(),
                "gameServerName", roleInfo.getGameServerName(), "roleId", roleInfo.getRoleId(),
                "roleName", roleInfo.getRoleName(), "roleLev", roleInfo.getRoleLev(),
                "roleCreateTime", roleInfo.getRoleCreateTime());
    }

    public String buildGiftInfoParams(String token) {
        return params("token", token);
    }

    public String buildMessageListParams(String uid) {
        return params("uid", uid);
    }

    public String buildBalanceParams(String uid) {
        return params("uid", uid);
    }

    /**
     * 订单请求：支付宝、微信、平台币扣款，以及网页支付的 jsonData
     */
    public String build(PaymentInfo info) {
        // Thirteen order fields after the common ones; this same text serves deduction, Alipay and
        // WeChat requests.
        return params("uid", info.getUid(), "cpBillNo", info.getCpBillNo(), "orderAmount", info.getOrderAmount(),
                "subject", info.getSubject(), "productId", info.getProductId(), "serverId", info.getServerId(),
                "serverName", info.getServerName(), "roleId", info.getRoleId(), "roleName", info.getRoleName(),
                "roleLevel", info.getRoleLevel(), "partyName", info.getPartyName(),
                "extraInfo", info.getExtraInfo(), "remark", info.getRemark());
    }
}
