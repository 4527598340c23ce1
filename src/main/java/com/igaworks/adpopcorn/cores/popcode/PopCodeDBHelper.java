/*
 * Creates the popcode_info database and its table, with an autoincrement code key and a non-null
 * text execTime column.
 */
package com.igaworks.adpopcorn.cores.popcode;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PopCodeDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "popcode_info";
    private static final int DB_VER = 1;

    public PopCodeDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VER);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE popcode_info(code integer primary key autoincrement, execTime text not null);");
    }

    /**
     * DB_VER is 1, so this runs only after that constant is raised; it runs the drop statement and
     * then onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exist popcode_info");
        onCreate(db);
    }
}
