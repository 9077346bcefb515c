/*
 * Login response fields uid, user name, token and phone. All are strings, set only by
 * deserialization because the class has no setters.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 登录结果
 */
public class ResultLoginBody {

    private String uid;
    private String userName;
    private String token;
    private String phone;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }
}
