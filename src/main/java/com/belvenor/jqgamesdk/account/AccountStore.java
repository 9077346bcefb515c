/*
 * Keeps login records in the "account" table through one lazily opened static SQLite connection.
 * saveAccount upserts a row keyed by uid and then closes the connection. The query and delete
 * methods open it when needed and leave it open, so their cursors stay readable until
 * closeDatabase runs.
 */
package com.belvenor.jqgamesdk.account;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvenor.jqgamesdk.utils.ResourceUtils;

import java.util.Date;

public class AccountStore {

    private static SQLiteDatabase db;

    public static void saveAccount(String uid, String account, String pwd, String token, String loginType, String phone){
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("token", token);
        // Write time in milliseconds; queryAllAccounts sorts on it, so re-saving an existing uid
        // moves that row to the top.
        values.put("timestamp", new Date().getTime());
        values.put("login_type", loginType);
        values.put("phone", phone);

        openDatabase();
        // Looking the uid up first makes a repeat save update the existing row instead of
        // inserting a second one.
        Cursor cursor = db.query("account", null, "uid = ?", new String[]{uid}, null, null, null);
        try{
            if(cursor.getCount() > 0){  // 更新
                db.update("account", values, "uid = ?", new String[]{uid});
            }else { // 插入
                db.insert("account", null, values);
            }

        }finally {
            cursor.close();
            closeDatabase();
        }

    }

    public static Cursor queryAllAccounts(){
        openDatabase();
        return db.query("account", null, null, null, null, null, "timestamp DESC");
    }

    public static Cursor queryAccounts(String selection, String[] selectionArgs){
        openDatabase();
        return db.query("account", null, selection, selectionArgs, null, null, null);
    }

    public static void deleteAccounts(String selection, String[] selectionArgs){
        openDatabase();
        db.delete("account", selection, selectionArgs);
    }

    private static void openDatabase(){
        // The connection is reused while non-null; closeDatabase nulls it, so the next call
        // reopens it through the helper.
        if(db == null){
            db = new AccountDatabaseHelper(ResourceUtils.getContext()).getWritableDatabase();
        }
    }

    public static void closeDatabase() {
        if(db != null){
            db.close();
            db = null;
        }
    }

}
