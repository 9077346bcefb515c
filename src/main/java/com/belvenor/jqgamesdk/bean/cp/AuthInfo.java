/*
 * Real-name state carried as a code and a birthday string. Nothing here checks either value, so a
 * code other than "1" is stored as given.
 */
package com.belvenor.jqgamesdk.bean.cp;

/**
 * 实名认证状态：code 为 "1" 表示已实名
 */
public class AuthInfo {

    private String code;
    private String birthday;

    public AuthInfo() {
    }

    public AuthInfo(String code, String birthday) {
        this.code = code;
        this.birthday = birthday;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

}
