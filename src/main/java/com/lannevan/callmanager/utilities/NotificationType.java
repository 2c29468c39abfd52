/*
 * Fixed request codes for each notification kind; UNIQUE_NOTIFICATION's -1 makes
 * NotificationHelper generate a new code for each notification instead.
 */
package com.lannevan.callmanager.utilities;

public enum NotificationType {
	UNIQUE_NOTIFICATION(-1),
	SNOOZE_AFTER_CALL_POPUP(100),
	BULK_REMINDER(200),
	QUICK_ACTIONS_ONGOING_NOTIFICATION(300);
	
	private int requestCode;
	private NotificationType(int requestCode) {
		this.requestCode = requestCode;
	}
	
	public int getRequestCode() {
		return requestCode;
	}
}
