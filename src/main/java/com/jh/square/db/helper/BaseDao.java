/*
 * Thin wrapper that runs raw SQL on DBHelper's shared database; the caller owns the returned
 * Cursor and must close it.
 */
package com.jh.square.db.helper;

import android.content.Context;
import android.database.Cursor;

/**
 * 广场各表共用的查询：在 appsquare.db 上执行带参数的 SQL
 */
public class BaseDao {
	private DBHelper mDBHelper;

	public BaseDao(Context context) {
		mDBHelper = DBHelper.getInstance(context);
	}

	/**
	 * selectionArgs bind to the ? placeholders in order, so values stay out of the SQL text.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return mDBHelper.mDB.rawQuery(sql, selectionArgs);
	}
}
