/*
 * Locally stored account record that can travel between components as a Parcelable. It holds the
 * uid, account name, password, token, login type and phone. Every field is a nullable string with
 * plain accessors.
 */
package com.belvenor.jqgamesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地保存的账号信息
 */
public class AccountInfo implements Parcelable {

    private String uid;
    private String account;
    private String pwd;
    private String token;
    private String loginType;
    private String phone;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public AccountInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both methods, or values land in the wrong fields.
     */
    protected AccountInfo(Parcel in) {
        uid = in.readString();
        account = in.readString();
        pwd = in.readString();
        token = in.readString();
        loginType = in.readString();
        phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(account);
        dest.writeString(pwd);
        dest.writeString(token);
        dest.writeString(loginType);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android rebuilds instances from a Parcel through this field, so it must stay public, static,
     * final and named CREATOR.
     */
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
