/*
 * Reads every row of the callReminders table, ordered by ascending priority, into a list of
 * records that each hold a phone number, a priority and an auto-add flag. Each row goes through
 * the PhoneRecord cursor constructor, which calls fromCursor and then looks up the contact with
 * full data, since buildsContactData is not overridden here.
 */
package com.lannevan.callmanager.callist;

import android.database.Cursor;

import com.lannevan.callmanager.adapters.SortableItem;
import com.lannevan.callmanager.database.AppDatabase;

import java.util.ArrayList;

@Deprecated
public class CallReminder extends PhoneRecord {


	private int reminderPriority;
	private boolean autoAdd;

	public static ArrayList<SortableItem> loadAll() {
		ArrayList<SortableItem> callsStored = new ArrayList<SortableItem>();
		AppDatabase db = AppDatabase.getDatabase();
		String selection = null;
		String[] selectionArgs = null;
		String groupBy = null;
		String having = null;
		String orderBy = "priority ASC"; // smaller first
		// query db
		Cursor cursor = db.query("callReminders", null, selection, selectionArgs, groupBy, having, orderBy);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CallReminder callDetails = new CallReminder(cursor);
				callsStored.add(callDetails);
			}
			cursor.close();

		}
		return callsStored;
	}

	private CallReminder(Cursor cursor) {
		super(cursor, true);
	}

	@Override
	public void fromCursor(Cursor cursor) {
		if (cursor != null) {
			phoneNumber = cursor.getString(cursor.getColumnIndex("phoneNumber"));
			// Kept apart from PrioritizedRecord's priority, which setPriority sets and getViewType
			// returns.
			reminderPriority = cursor.getInt(cursor.getColumnIndex("priority"));
			// True only when the stored value is exactly 1.
			autoAdd = cursor.getInt(cursor.getColumnIndex("isAutoAdd")) == 1;
		}
	}

	public int getPriorityValue() {
		return reminderPriority;
	}


	public boolean isAutoAdd() {
		return autoAdd;
	}
}
