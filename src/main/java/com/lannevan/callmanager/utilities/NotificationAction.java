/*
 * Describes one notification button; createPendingIntent receives the notification's request code
 * from showNotification.
 */
package com.lannevan.callmanager.utilities;

import android.app.PendingIntent;

public interface NotificationAction {
	PendingIntent createPendingIntent(int requestCode);
	int getIcon();
	String getTitle();
}
