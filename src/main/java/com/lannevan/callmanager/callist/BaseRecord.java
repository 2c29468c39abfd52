package com.lannevan.callmanager.callist;

import android.database.Cursor;

public abstract class BaseRecord {

	public abstract void fromCursor(Cursor cursor);


	/**
	 * The names are placed into the SQL unquoted, so they must be plain identifiers. IF NOT EXISTS
	 * makes repeated calls harmless.
	 */
	protected static String createIndexSql(String tableName, String columnName, String indexName) {
		// e.g. CREATE INDEX IF NOT EXISTS callLogPhoneNumberIndex ON callLogLearningItems (phoneNumber);
		return "CREATE INDEX IF NOT EXISTS "
				+ indexName
				+ " ON "
				+ tableName
				+ " ("
				+ columnName
				+ ");";
	}

}
