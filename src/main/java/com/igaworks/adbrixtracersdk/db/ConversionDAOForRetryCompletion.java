/*
 * Keeps retry state for failed conversion completions in a one-table SQLite database, reached
 * through one shared helper. updateOrInsertConversionForRetry records a failure,
 * getRetryConversions lists every row with its count, and removeRetryCount drops a key that no
 * longer needs retrying.
 */
package com.igaworks.adbrixtracersdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.igaworks.adbrixtracersdk.model.RetryCompleteConversion;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversions whose completion failed, retried at the next session start: one row a
 * conversion key with the number of retries so far.
 */
public class ConversionDAOForRetryCompletion extends SQLiteOpenHelper {
	private static final String TABLE = "retry_completion";
	private static ConversionDAOForRetryCompletion dao;
	private Context context;

	private ConversionDAOForRetryCompletion(Context context) {
		super(context, "adbrix_retry_completion.db", null, 1);
		this.context = context;
	}

	public static synchronized ConversionDAOForRetryCompletion getDAO(Context context) {
		Context appContext = context.getApplicationContext();
		// A different application context rebuilds the helper, so the cached one always wraps the
		// context it was last asked for.
		if (dao == null || dao.context != appContext)
			dao = new ConversionDAOForRetryCompletion(appContext);
		return dao;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// conversion_key is the primary key, so a conversion has at most one row and later
		// failures update it.
		db.execSQL("CREATE TABLE " + TABLE + " (conversion_key INTEGER PRIMARY KEY, retry_count INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<RetryCompleteConversion> getRetryConversions() {
		List<RetryCompleteConversion> list = new ArrayList<RetryCompleteConversion>();
		// There is no ORDER BY, so rows come back in whatever order SQLite returns them.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT conversion_key, retry_count FROM " + TABLE, null);
		try {
			while (cursor.moveToNext())
				list.add(new RetryCompleteConversion(cursor.getInt(0), cursor.getInt(1)));
		} finally {
			cursor.close();
		}
		return list;
	}

	public void removeRetryCount(int conversionKey) {
		getWritableDatabase().delete(TABLE, "conversion_key = ?", new String[] { String.valueOf(conversionKey) });
	}

	/**
	 * A first failure is kept with 0 retries; each later one adds a retry.
	 */
	public synchronized void updateOrInsertConversionForRetry(int conversionKey) {
		Object[] key = new Object[] { conversionKey };
		SQLiteDatabase db = getWritableDatabase();
		// For key 7, the first failure inserts -1 and the update makes it 0; a second failure is
		// skipped by the insert and the update makes it 1. The method is synchronized so each
		// insert-update pair runs together on this helper.
		db.execSQL("INSERT OR IGNORE INTO " + TABLE + " (conversion_key, retry_count) VALUES (?, -1)", key);
		db.execSQL("UPDATE " + TABLE + " SET retry_count = retry_count + 1 WHERE conversion_key = ?", key);
	}
}
