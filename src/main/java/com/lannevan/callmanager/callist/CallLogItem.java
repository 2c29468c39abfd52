/*
 * Represents one call from the system call log and its copy in the callLogLearningItems table. The
 * two-argument constructor reads the columns named by getProjection from a call log cursor and
 * maps the platform call type to a local code. fromCursor instead reads a row of the local table,
 * and save inserts the fields into it. The one-argument constructor goes through PhoneRecord,
 * which reads via fromCursor, so it expects a cursor over the local table rather than over the
 * call log.
 */
package com.lannevan.callmanager.callist;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.provider.CallLog;

import com.lannevan.callmanager.database.AppDatabase;
import com.lannevan.callmanager.utilities.AppUtils;

import java.util.Date;

public class CallLogItem extends PhoneRecord {

	private long date;    // date of this  call
	private long duration;    // duration of the call
	private boolean isRead;
	private int callType;
	private int androidCallType;
	private boolean isNew;


	public CallLogItem(Cursor cursor) {

		// Reads the row with fromCursor, then builds contact data; since buildsContactData is
		// false, e-mail and WhatsApp are skipped.
		super(cursor, true);
	}

	@SuppressLint("InlinedApi")
	public CallLogItem(Cursor cursor, boolean buildContactData) {

		// This constructor uses the implicit PhoneRecord() constructor, so fromCursor is not
		// called and every field comes from call log columns; getColumnIndexOrThrow throws if the
		// cursor lacks one.
		phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER));

		duration = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION));

		date = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE));


		callType = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE));

		isNew = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.NEW)) == 1;

		// IS_READ is read only on KitKat and later, matching getProjection, which adds that column
		// only there; on earlier levels every call counts as read.
		if (AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.KITKAT)) {
			isRead = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.IS_READ)) == 1;
		} else {
			isRead = true;
		}

		// convert it to new call type
		switch (callType) {
			// A type not listed here leaves androidCallType at its field default of 0, not the
			// table's default of -1.
			case CallLog.Calls.INCOMING_TYPE: androidCallType = 10; break;
			case CallLog.Calls.OUTGOING_TYPE:
				// An outgoing call lasting 0 seconds maps to 40, and one lasting 12 seconds maps
				// to 20.
				if (duration <= 0) {
					androidCallType =  40;
				} else androidCallType =  20;
				break;
			case CallLog.Calls.MISSED_TYPE: androidCallType =  30; break;
			case CallLog.Calls.VOICEMAIL_TYPE: androidCallType =  50; break;
			case CallLog.Calls.REJECTED_TYPE: androidCallType =  60; break;
			case CallLog.Calls.BLOCKED_TYPE: androidCallType =  70; break;
		}

		if (buildContactData) {
			initContactInfo();
		}
	}


	public static void createIndexes(SQLiteDatabase db) {
		// Both indexes use IF NOT EXISTS, so calling this again on an existing database does
		// nothing.
		String phoneNumberIndex = createIndexSql("callLogLearningItems", "phoneNumber", "callLogPhoneNumberIndex");
		db.execSQL(phoneNumberIndex);

		String callTypeIndex = createIndexSql("callLogLearningItems", "androidCallType", "callLogCallistCallTypeIndex");
		db.execSQL(callTypeIndex);
	}

	public static String createTableSql() {
		String phoneNumber = "phoneNumber TEXT NOT NULL ";
		String duration = "callDuration INTEGER NOT NULL ";
		String date = "callDate INTEGER NOT NULL ";
		// These four columns default to -1 only when left out of an insert, and save always sets
		// all of them.
		String isNew = "isNew INTEGER DEFAULT -1 ";
		String isRead = "isRead INTEGER DEFAULT -1 ";
		String callistCallType = "callistCallType INTEGER DEFAULT -1 ";
		String androidCallType = "androidCallType INTEGER DEFAULT -1";
		 return  "CREATE TABLE IF NOT EXISTS callLogLearningItems (" +
					phoneNumber +
					"," + duration +
					"," + date +
					"," + isNew +
					"," + isRead +
					"," + callistCallType +
					"," + androidCallType +
				");";
	}

	public static void deleteAll() {
		AppDatabase db = AppDatabase.getDatabase();
		db.delete("callLogLearningItems", null, null);
	}

	@SuppressLint("InlinedApi")
	public static String[] getProjection() {
		String[] projection = null;
		if (AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.KITKAT)) {
			projection = new String[]{
					CallLog.Calls.NUMBER, CallLog.Calls.DURATION, CallLog.Calls.DATE,
					CallLog.Calls.TYPE, CallLog.Calls.NEW, CallLog.Calls.IS_READ };
		} else {
			projection = new String[]{
					CallLog.Calls.NUMBER, CallLog.Calls.DURATION, CallLog.Calls.DATE,
					CallLog.Calls.TYPE, CallLog.Calls.NEW};
		}
		return projection;
	}

	@Override
	public void fromCursor(Cursor cursor) {
		if (cursor != null) {
			phoneNumber = cursor.getString(cursor.getColumnIndex("phoneNumber"));
			date = cursor.getLong(cursor.getColumnIndex("callDate"));
			duration = cursor.getLong(cursor.getColumnIndex("callDuration"));
			// save stores the flags as 1 or 0, so only 1 reads as true and a -1 default reads as
			// false.
			isNew = cursor.getInt(cursor.getColumnIndex("isNew")) == 1;
			isRead = cursor.getInt(cursor.getColumnIndex("isRead")) == 1;
			// The platform type is stored under callistCallType and the mapped code under
			// androidCallType, so save and fromCursor must stay in step.
			callType = cursor.getInt(cursor.getColumnIndex("callistCallType"));
			androidCallType = cursor.getInt(cursor.getColumnIndex("androidCallType"));
		}
	}

	@Override
	protected boolean buildsContactData() {
		return false;
	}

	public long save() {
		ContentValues cv = new ContentValues();
		cv.put("phoneNumber", phoneNumber);
		cv.put("callDate", date);
		cv.put("callDuration", duration);
		cv.put("isNew", isNew ? 1 : 0);
		cv.put("isRead", isRead ?  1 : 0);
		cv.put("callistCallType", callType);
		cv.put("androidCallType", androidCallType);

		AppDatabase db = AppDatabase.getDatabase();
		return db.insert("callLogLearningItems", null, cv);
	}

	public long getDate() {
		return date;
	}

	public int getAndroidCallType() {
		return androidCallType;
	}

	public String toString() {
		return "mPhoneNumber:" + phoneNumber
				+ " , mCallDate:" + new Date(date)
				+ " , mCallDuration:" + duration + " seconds"
				+ " , mIsNew:" + isNew
				+ " , mIsRead:" + isRead + "(supported: " + AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.KITKAT) + ")"
				+ " , mAndroidCallType:" + callType
				+ " , mCallistCallType:" + androidCallType;
	}


}
