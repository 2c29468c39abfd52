/*
 * Hands out increasing request codes from a counter saved in preferences, so codes keep rising
 * across restarts; the first call returns 10001.
 */
package com.lannevan.callmanager.utilities;

import com.lannevan.callmanager.database.PreferenceStore;

public class RequestCodeGenerator {
	private static final String PREF_PREV_UNIQUE_REQUEST_CODE = "UniquePendingIntentRequestCodeGenerator.PREF_PREV_UNIQUE_REQUEST_CODE";
	
	public synchronized static int nextUniqueRequestCode() {
		PreferenceStore prefStore = PreferenceStore.getInstance();
		// Being synchronized on the class keeps two threads in this process from reading the same
		// value and returning one code twice.
		int prevRequestCode = prefStore.getInt("globalPrefs", PREF_PREV_UNIQUE_REQUEST_CODE, 10000);
		int newRequestCode = prevRequestCode + 1;
		PreferenceStore.getInstance().setInt("globalPrefs", PREF_PREV_UNIQUE_REQUEST_CODE, newRequestCode);
		
		if (Logger.isLoggable(1024)) {
			Logger.logDebug("newRequestCode:" + newRequestCode);
		}
		return newRequestCode;
	}
}
