/*
 * Pair of uid and token produced after login. Its toString prints both values, for example
 * LoginInfo{uid='42', token='abc'}.
 */
package com.belvenor.jqgamesdk.bean.cp;

/**
 * 登录成功后交给游戏的信息
 */
public class LoginInfo {

    private String uid;
    private String token;

    public LoginInfo() {
    }

    public LoginInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // A null field prints as the text null.
        return "LoginInfo{" + "uid='" + uid + "'" + ", " + "token='" + token + "'" + "}";
    }

}
