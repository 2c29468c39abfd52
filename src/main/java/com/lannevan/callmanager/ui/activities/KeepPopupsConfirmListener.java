/*
 * When the user accepts the keep-showing-popups dialog, logs the acceptance and shows a short
 * confirmation toast. No settings are changed.
 */
package com.lannevan.callmanager.ui.activities;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.dialogs.DialogListener;
import com.lannevan.callmanager.utilities.ToastUtils;

class KeepPopupsConfirmListener implements DialogListener {
	
	final DialogHolderActivity activity;
	
	KeepPopupsConfirmListener(final DialogHolderActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAccept() {
		AnalyticsTracker.sendEvent(activity, "after call popup", "keep showing popups confirmation accepted");
		ToastUtils.showToast(activity, activity.getString(R.string.common_awesome));
	}
}
