/*
 * Turns the current row of a cursor over the account table into an AccountInfo, looking up each
 * column by name, so the caller must move the cursor to a row first.
 */
package com.belvenor.jqgamesdk.account;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.belvenor.jqgamesdk.bean.AccountInfo;

/**
 * account 表的游标，当前行读成 AccountInfo
 */
public class AccountCursor extends CursorWrapper {

    public AccountCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if the query left out any of these six
     * columns. The timestamp column is not read.
     */
    public AccountInfo getAccountInfo() {
        AccountInfo info = new AccountInfo();
        info.setUid(getString(getColumnIndexOrThrow("uid")));
        info.setAccount(getString(getColumnIndexOrThrow("account")));
        info.setPwd(getString(getColumnIndexOrThrow("pwd")));
        info.setToken(getString(getColumnIndexOrThrow("token")));
        info.setLoginType(getString(getColumnIndexOrThrow("login_type")));
        info.setPhone(getString(getColumnIndexOrThrow("phone")));
        return info;
    }
}
