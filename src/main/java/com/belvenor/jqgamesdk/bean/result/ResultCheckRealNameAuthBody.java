/*
 * Read-only body of a real-name check, filled only by deserialization. isAuth holds "0" or "1" as
 * text, not as a boolean.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 实名认证状态（isAuth：0-否，1-是）和已认证的信息
 */
public class ResultCheckRealNameAuthBody {

    private String isAuth;
    private String birthday;
    private String realName;
    private String idNumber;

    public String getIsAuth() {
        return isAuth;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdNumber() {
        return idNumber;
    }
}
