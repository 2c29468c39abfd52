/*
 * When the user accepts the hide-notification dialog, logs the event, turns off the
 * ongoing-notification setting and stops the ongoing notification.
 */
package com.lannevan.callmanager.ui.activities;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.dialogs.DialogListener;
import com.lannevan.callmanager.services.QuickActionsForegroundService;

class HideNotificationConfirmListener implements DialogListener {
	
	final DialogHolderActivity activity;
	
	HideNotificationConfirmListener(final DialogHolderActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAccept() {
		AnalyticsTracker.sendEvent(activity, "ongoing notification", "hide confirmation accepted");					
		// The setting is written before the notification is stopped.
		AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_ONGOING_NOTIFICATION, false);
		QuickActionsForegroundService.stopOngoingNotification(activity);
	}
}
