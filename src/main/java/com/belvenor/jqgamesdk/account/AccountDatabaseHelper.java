/*
 * Creates the SQLite file jq_account.db at schema version 1 and builds its table on first open.
 */
package com.belvenor.jqgamesdk.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地账号库，只有一张 account 表（AccountStore 读写）
 */
public class AccountDatabaseHelper extends SQLiteOpenHelper {

    public AccountDatabaseHelper(Context context) {
        super(context, "jq_account.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uid is the primary key, so there is at most one row per user. The timestamp column is
        // stored here, but AccountCursor does not read it.
        db.execSQL("CREATE TABLE account (uid TEXT PRIMARY KEY, account TEXT, pwd TEXT, token TEXT,"
                + " timestamp INTEGER, login_type TEXT, phone TEXT)");
    }

    /**
     * Called only if the version passed to the constructor rises above the file's version; it
     * makes no changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
