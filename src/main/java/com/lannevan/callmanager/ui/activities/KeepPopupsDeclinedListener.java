/*
 * When the user declines the keep-showing-popups dialog, logs it and tells the user by toast that
 * the choice can be changed in app settings.
 */
package com.lannevan.callmanager.ui.activities;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.dialogs.DialogDeclineListener;
import com.lannevan.callmanager.utilities.ToastUtils;

class KeepPopupsDeclinedListener implements DialogDeclineListener {
	
	final DialogHolderActivity activity;
	
	KeepPopupsDeclinedListener(final DialogHolderActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onDeclined() {
		AnalyticsTracker.sendEvent(activity, "after call popup", "keep showing popups confirmation declined");
		ToastUtils.showToast(activity, activity.getString(R.string.common_changeMindInAppSettings));
		// Turns off all four popup settings and the remove-from-callist toast. It also turns on
		// auto-adding after missed and unreachable calls, so those calls are still recorded
		// without a popup.
		AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_POPUP_MISSED_CALL, false);
		AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_POPUP_CANT_REACH, false);
		AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_POPUP_SHORT_CALL, false);
		AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_POPUP_ASK_TO_MAKE_ANOTHER_CALL, false);
		AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_AUTO_ADD_AFTER_MISSED_CALL, true);
		AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_AUTO_ADD_AFTER_FAILING_TO_REACH, true);
		AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_GENERAL_REMOVE_FROM_CALLIST_TOAST, false);
	}
}
