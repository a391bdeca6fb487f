/*
 * Lazily creates one shared SQLiteOpenHelper for the jhcircledb database and hands schema creation
 * and upgrades to the per-table DAOs. The first instance is kept in a static field, and foreign
 * key enforcement is switched on only once, when that instance is made.
 */
package com.jh.circle.localcache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CircleSQLiteOpenHelper  extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, passing
     * their stored version as oldVersion.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "jhcircledb";
    private static CircleSQLiteOpenHelper helper;

    public static CircleSQLiteOpenHelper getInstance(Context context) {
        if (helper == null) {
            helper = new CircleSQLiteOpenHelper(context);
            helper.getWritableDatabase().execSQL("PRAGMA foreign_keys=ON;");
        }
        return helper;
    }

    private CircleSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate( SQLiteDatabase db ) {
        tableCreate( db );
    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
        tableUpdate( db, oldVersion );
    }

    private void tableCreate(SQLiteDatabase db) {
        ActivitysDAO.tableCreate( db );
        CirclesDAO.tableCreate( db );
        CommentsDAO.tableCreate( db );
        HotDatasDAO.tableCreate( db );
        HotTopicsDAO.tableCreate( db );
        PraisesDAO.tableCreate( db );
        NoticeTopicsDAO.tableCreate( db );
    }

    /**
     * Each DAO receives only the old version and decides for itself what, if anything, to change.
     */
    private void tableUpdate(SQLiteDatabase db, int oldVersion) {
        ActivitysDAO.tableUpdate( db, oldVersion );
        CirclesDAO.tableUpdate( db, oldVersion );
        CommentsDAO.tableUpdate( db, oldVersion );
        HotDatasDAO.tableUpdate( db, oldVersion );
        HotTopicsDAO.tableUpdate( db, oldVersion );
        PraisesDAO.tableUpdate( db, oldVersion );
        NoticeTopicsDAO.tableUpdate( db, oldVersion );
    }
}
