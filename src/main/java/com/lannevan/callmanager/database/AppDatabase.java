package com.lannevan.callmanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lannevan.callmanager.autocall.AutocallItem;
import com.lannevan.callmanager.callist.CallLogItem;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.callist.StarredContact;
import com.lannevan.callmanager.main.MainApplication;
import com.lannevan.callmanager.utilities.Logger;

/**
 * The app's SQLite database: one long-lived connection shared by the UI thread, tasks, services
 * and the widget factory. The tables are those the model classes describe.
 */
public class AppDatabase {

    private static final String DATABASE_NAME = "callist.db";
    private static final int DATABASE_VERSION = 1;

    private static final AppDatabase instance = new AppDatabase();

    private SQLiteDatabase database;

    private AppDatabase() {
    }

    public static AppDatabase getInstance() {
        return instance;
    }

    public static AppDatabase getDatabase() {
        return instance;
    }

    /**
     * Opens the database for the current application context, creating the tables on first use.
     */
    public synchronized void initialize() {
        database = new DatabaseHelper(MainApplication.getAppContext()).getWritableDatabase();
    }

    private synchronized SQLiteDatabase getDb() {
        if (database == null) {
            initialize();
        }
        return database;
    }

    /**
     * orderBy may end with " LIMIT n".
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return getDb().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getDb().rawQuery(sql, selectionArgs);
    }

    /**
     * A row with the same key replaces the old one. Returns the row id, or -1 when the row breaks
     * a constraint (the error is logged, as SQLiteDatabase.insert does).
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        try {
            return getDb().insertWithOnConflict(table, nullColumnHack, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            Logger.logAtLevel(Log.ERROR, "insert into " + table + " failed: " + e);
            return -1;
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getDb().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getDb().delete(table, whereClause, whereArgs);
    }

    void beginTransaction() {
        getDb().beginTransaction();
    }

    void setTransactionSuccessful() {
        getDb().setTransactionSuccessful();
    }

    void endTransaction() {
        getDb().endTransaction();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(ScheduledReminder.getCreateTableSql());
            ScheduledReminder.createIndexes(db);
            db.execSQL(StarredContact.getCreateTableSql());
            db.execSQL(CallLogItem.createTableSql());
            CallLogItem.createIndexes(db);
            db.execSQL(AutocallItem.createTableSql());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every statement is IF NOT EXISTS, so this only adds what is missing.
            onCreate(db);
        }
    }
}
