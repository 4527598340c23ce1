/*
 * Keeps execution times in one SQLite table. Constructing the handler opens a writable database at
 * once, each insert appends a row, a read returns the first stored value, and close releases the
 * database.
 */
package com.igaworks.adpopcorn.cores.popcode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * popcode 실행 시간( execTime )을 DB에 저장하고 조회한다.
 *
 */
public class PopCodeDBHandler {
    private Context context;
    private PopCodeDBHelper helper;
    private SQLiteDatabase db;

    public PopCodeDBHandler(Context context) {
        this.context = context;
        helper = new PopCodeDBHelper(this.context);
        db = helper.getWritableDatabase();
    }

    /**
     * Same as the constructor; opening the writable database may throw SQLiteException.
     */
    public static PopCodeDBHandler open(Context context) throws SQLiteException {
        PopCodeDBHandler handler = new PopCodeDBHandler(context);
        return handler;
    }

    public void close() {
        helper.close();
    }

    /**
     * Each call adds a new row, and the text column stores the long in its string form.
     */
    public void insertExecuteTime(long time) {
        ContentValues values = new ContentValues();
        values.put("execTime", time);
        db.insert("popcode_info", null, values);
    }

    /**
     * Returns 0 for an empty table; with several rows and no ordering, the first row SQLite
     * returns decides the value.
     */
    public long getExecuteTime() {
        Cursor c = db.query(true, "popcode_info", new String[] { "execTime" },
                null, null, null, null, null, null);
        long time = 0;
        if (c.moveToFirst()) {
            time = Long.parseLong(c.getString(0));
        }
        c.close();
        return time;
    }
}
