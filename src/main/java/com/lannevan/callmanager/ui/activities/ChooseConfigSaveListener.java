/*
 * Saves the setup screen's choices when its save view is clicked. It reads the popups and
 * reminders toggle buttons and writes settings for each one only when needed. It then sends one
 * analytics event describing the final selection and hides the screen.
 */
package com.lannevan.callmanager.ui.activities;

import android.text.TextUtils;
import android.view.View;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;

class ChooseConfigSaveListener implements View.OnClickListener{
	
	final ChooseConfigActivity activity;
	
	ChooseConfigSaveListener(final ChooseConfigActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		final boolean popupEnabled = activity.popupsButton.getSelectedState();
		// An odd toggle count means the switch ends up opposite to where it started. Two toggles
		// leave it unchanged, so nothing is written unless this is the first-time setup.
		final boolean popupChanged = activity.popupsButton.getNumTimesToggled() % 2 != 0;
		// The three popup settings are written together, so they always end up with the same
		// value.
		if(activity.isFirstTimeSetup || popupChanged)
		{
			AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_POPUP_MISSED_CALL, popupEnabled);
			AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_POPUP_CANT_REACH, popupEnabled);
			AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_POPUP_SHORT_CALL, popupEnabled);
			// Turning popups off also turns off the ask-to-make-another-call popup. Turning them
			// on leaves that setting as it was.
			if(!popupEnabled)
			{
				AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_POPUP_ASK_TO_MAKE_ANOTHER_CALL, false);
			}
		}

		final boolean autoRemindersEnabled = activity.remindersButton.getSelectedState();
		final boolean reminderChanged = activity.remindersButton.getNumTimesToggled() % 2 != 0;
		// Same rule as for popups: nothing is written on a later visit if the reminders button was
		// toggled an even number of times.
		if(activity.isFirstTimeSetup || reminderChanged)
		{
			// The auto-reminder value is a string resource id, either the default active value or
			// the never value.
			int autoReminderValueId = autoRemindersEnabled ? R.string.value_autoReminders_defaultActiveValue : R.string.value_autoReminders_never;
			AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_AUTO_ADD_AFTER_MISSED_CALL, autoRemindersEnabled);
			AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_AUTO_ADD_AFTER_FAILING_TO_REACH, autoRemindersEnabled);
			AppSettingsActivity.setAutoReminder(autoReminderValueId);
		}
		
		// The analytics value is the total of both toggle counts. For example, 3 popup toggles
		// plus 2 reminder toggles send 5.
		final long numTimesToggled = activity.popupsButton.getNumTimesToggled() + activity.remindersButton.getNumTimesToggled();
		// The label lists the enabled features in a fixed order, comma-separated. For example,
		// popups alone gives "selected:popups", and nothing enabled gives "selected:none".
		String label = "";
		if(popupEnabled)
		{
			label += "popups";
		}
		if(autoRemindersEnabled)
		{
			if(!TextUtils.isEmpty(label))
			{
				label += ",";
			}
			label += "auto-remidners";
		}
		if(TextUtils.isEmpty(label))
		{
			label += "none";
		}
		label = "selected:" + label;
		AnalyticsTracker.sendEventWithValue(activity, "choose config screen", activity.configStatus, label, numTimesToggled);
		// Hiding the screen runs last, after the settings are saved and the event is sent.
		activity.hideAll();
	}
}
