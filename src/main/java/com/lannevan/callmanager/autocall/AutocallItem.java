/*
 * Keeps one number of an autocall session as a row of the autocallItems table, keyed by session
 * and phone number, with a priority that sets its place in the dial order. insert writes a row and
 * loadBySession reads a session's rows back sorted by ascending priority. updatePriority writes
 * back the priority held in memory after assignPriority changes it. Rows are read through the
 * PhoneRecord cursor constructor, which calls fromCursor before any contact lookup.
 */
package com.lannevan.callmanager.autocall;

import android.content.ContentValues;
import android.database.Cursor;

import com.lannevan.callmanager.callist.PhoneRecord;
import com.lannevan.callmanager.database.AppDatabase;

import java.util.ArrayList;

public class AutocallItem extends PhoneRecord {

	private long sessionId;
	private int priority;

	/**
	 * Returns an empty list when the session has no rows or the cursor is null.
	 */
	public static ArrayList<AutocallItem> loadBySession(long sessionId) {
		ArrayList<AutocallItem> queueItems = new ArrayList<AutocallItem>();
		String selection = "sessionId = ?";
		String[] selectionArgs = {String.valueOf(sessionId)};
		String orderBy = "priority ASC";
		AppDatabase db = AppDatabase.getDatabase();
		// query db
		Cursor cursor = db.query("autocallItems", null, selection, selectionArgs, null, null, orderBy);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Passing true looks up each item's contact, so this runs one contacts query per
				// row.
				AutocallItem item = new AutocallItem(cursor, true);
				queueItems.add(item);
			}
			cursor.close();
		}
		return queueItems;
	}

	private AutocallItem(Cursor cursor, boolean buildsContactData) {
		super(cursor, buildsContactData);
	}

	public static String createTableSql() {
		String sessionIdKey = "sessionId INTEGER NOT NULL";
		String phoneNumberKey = "phoneNumber TEXT NOT NULL";
		String priorityKey = "priority INTEGER NOT NULL";
		String primaryKey = "PRIMARY KEY (sessionId, phoneNumber)"; // priority will be updated while keeping the same ID
		return  "CREATE TABLE IF NOT EXISTS autocallItems" +
				" (" +
				sessionIdKey + ", " +
				phoneNumberKey + ", " +
				priorityKey + ", " +
				primaryKey +
				");";
	}

	/**
	 * Adds the number to the session's rows at the given priority.
	 */
	public static void insert(long sessionId, String phoneNumber, int priority) {
		ContentValues values = new ContentValues();
		values.put("sessionId", sessionId);
		values.put("phoneNumber", phoneNumber);
		values.put("priority", priority);
		AppDatabase db = AppDatabase.getDatabase();
		db.insert("autocallItems", null, values);
	}

	public void assignPriority(int priority) {
		this.priority = priority;
	}

	@Override
	protected boolean buildsContactData() {
		// False keeps queue items' contact lookups to name, id and type, skipping the e-mail and
		// WhatsApp queries.
		return false;
	}

	@Override
	public void  fromCursor(Cursor cursor) {
		if (cursor != null) {
			sessionId = cursor.getLong(cursor.getColumnIndex("sessionId"));
			phoneNumber = cursor.getString(cursor.getColumnIndex("phoneNumber"));
			priority = cursor.getInt(cursor.getColumnIndex("priority"));
		}
	}

	public int updatePriority() {
		ContentValues values = new ContentValues();
		values.put("priority", priority);

		String where = "sessionId=? AND phoneNumber=?";
		String[] whereArgs = {String.valueOf(sessionId), phoneNumber};
		AppDatabase db = AppDatabase.getDatabase();
		// The where clause covers the whole primary key, so at most one row of the session
		// matches.
		return db.update("autocallItems", values, where, whereArgs);
	}
}
