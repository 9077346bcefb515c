/*
 * Registration response with uid, user name, password and token. It is read-only and filled only
 * by deserialization.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 注册结果，游客注册时由服务器生成账号和密码
 */
public class ResultRegisterBody {

    private String uid;
    private String userName;
    private String pwd;
    private String token;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }
}
