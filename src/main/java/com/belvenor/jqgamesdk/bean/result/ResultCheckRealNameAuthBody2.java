/*
 * Read-only real-name body. The JSON key switch is a Java keyword, so @SerializedName maps it onto
 * the field switchX.
 */
package com.belvenor.jqgamesdk.bean.result;

import com.google.gson.annotations.SerializedName;

/**
 * 实名认证开关（0-否，1-是）和认证状态
 */
public class ResultCheckRealNameAuthBody2 {

    @SerializedName("switch")
    private String switchX;
    private String isAuth;
    private String birthday;

    public String getSwitchX() {
        return switchX;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public String getBirthday() {
        return birthday;
    }
}
