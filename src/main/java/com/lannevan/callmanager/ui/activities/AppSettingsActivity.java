/*
 * Shows the settings screen loaded from an XML preference resource and reacts to changes of the
 * listed preferences. Boolean changes become "enabled"/"disabled" analytics events; an auto
 * reminder change re-titles its list entry and re-arms the morning, noon and night alarms; the
 * ongoing notification setting starts or stops the foreground service. Static helpers read and
 * write the same default SharedPreferences through the application context, so other code can
 * query or change settings while this screen is closed. The change listener is registered in
 * onCreate and removed in onDestroy.
 */
package com.lannevan.callmanager.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.analytics.tracking.android.EasyTracker;
import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.main.MainApplication;
import com.lannevan.callmanager.reminders.ReminderAlarms;
import com.lannevan.callmanager.reminders.ReminderType;
import com.lannevan.callmanager.services.QuickActionsForegroundService;
import com.lannevan.callmanager.utilities.ToastUtils;

import java.text.MessageFormat;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class AppSettingsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	
	// <value,label> hashmap for values and their display texts as they appear
	// in the XML
	private static HashMap<String, String> autoReminderLabels;
	
	/**
	 * Becomes true once the ongoing notification setting is forced off on an unsupported version,
	 * so the listener calls caused by that forced write return early. onCreate is the only place
	 * that resets it.
	 */
	private boolean ignoringPreferenceChange;
	
	/**
	 * A missing key counts as true, so a setting never written reports "enabled".
	 */
	private String enabledOrDisabledText(SharedPreferences sharedPreferences, String settingKey) {
		return sharedPreferences.getBoolean(settingKey, true) ? 
				"enabled" : "disabled";
	}
	
	/**
	 * Updates the auto reminder title and returns the label of the current value
	 */
	private String updateAutoReminderTitle(boolean setReminders) {
		// findPreference finds nothing until addPreferencesFromResource has run, so this method
		// must only be called after onCreate has loaded the XML.
		ListPreference autoReminderPref = (ListPreference) findPreference(ReminderSetting.SETTING_AUTO_REMINDER.getKey());
		
		// get current value
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext());
		// A missing value falls back to the default value resource, so the title still shows a
		// label on first launch.
		String currentAutoReminderValue = sharedPreferences.getString(ReminderSetting.SETTING_AUTO_REMINDER.getKey(),
                getString(R.string.value_autoReminders_defaultValue));
		
		// set title
		String currentAutoReminderName = getAutoReminderLabel(currentAutoReminderValue);
		String autoReminderTitle = MessageFormat.format(
				getString(R.string.appSettings_reminders_autoReminder_titleTemplate),
                currentAutoReminderName);
		autoReminderPref.setTitle(autoReminderTitle);
		
		// Only the change listener passes true. onCreate passes false, so opening the screen does
		// not re-arm any alarms.
		if (setReminders) {
			 applyAutoReminderSetting(this, currentAutoReminderValue);
		}
		
		// return the label
		return currentAutoReminderName;
	}
	
	/**
	 * Resolves the string resource through the application context and delegates to the String
	 * overload.
	 */
	public static void setAutoReminder(int valueResId) {
		setAutoReminder(MainApplication.getAppContext().getString(valueResId));
	}

	/**
	 * Turns on at most one of the three reminder types. "never", or any value matching none of the
	 * three, turns all of them off. For example, the noon value gives MORNING false, NOON true and
	 * NIGHT false.
	 */
	private static void applyAutoReminderSetting(Context context, String autoReminderValue) {
		boolean morningEnabled = false;
		boolean noonEnabled = false;
		boolean nightEnabled = false;
		
		if (!autoReminderValue.equals(context.getString(R.string.value_autoReminders_never))) {
			if (autoReminderValue.equals(context.getString(R.string.value_autoReminders_morning))) {
				morningEnabled = true;
			}
			else if (autoReminderValue.equals(context.getString(R.string.value_autoReminders_noon))) {
				noonEnabled = true;
			}
			else if (autoReminderValue.equals(context.getString(R.string.value_autoReminders_night))) {
				nightEnabled = true;
			}
		}
		
		// update reminders
		ReminderAlarms.setReminderEnabled(morningEnabled, ReminderType.MORNING);
		// All three calls run every time, so switching from morning to night also turns the
		// morning reminder off.
		ReminderAlarms.setReminderEnabled(noonEnabled, ReminderType.NOON);
		ReminderAlarms.setReminderEnabled(nightEnabled, ReminderType.NIGHT);
	}
	
	public static final void setBooleanSetting(BooleanSetting settingKey, boolean value) {
		String key = settingKey.getKey();
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext());
		// commit writes synchronously; while this screen is open, its listener also sees the
		// change.
		defaultPrefs.edit().putBoolean(key, value).commit();
	}
	
	public static void setAutoReminder(String value) {
		Context context = MainApplication.getAppContext();
        String settingKey = ReminderSetting.SETTING_AUTO_REMINDER.getKey();
		// The value is stored before the alarms are applied. If the screen is open, its listener
		// then runs updateAutoReminderTitle(true) and applies the same value again.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(settingKey, value).commit();
		
		applyAutoReminderSetting(context, value);
	}
	
	public static boolean isAutoReminderEnabled() {
		Context context = MainApplication.getAppContext();
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String settingKey = ReminderSetting.SETTING_AUTO_REMINDER.getKey();
        String defaultValue = context.getString(R.string.value_autoReminders_defaultValue);
		String settingValue = defaultPrefs.getString(settingKey, defaultValue);
		
		// Any value other than "never" counts as enabled, including the default that is used when
		// the key is missing.
		boolean autoRemindersEnabled = true;
		if (settingValue.equals(context.getString(R.string.value_autoReminders_never))) {
			autoRemindersEnabled = false;
		}
		
		return autoRemindersEnabled;
	}
	
	public static final boolean getBooleanSetting(BooleanSetting prefName) {
		String settingKey = prefName.getKey();
		
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(MainApplication.getAppContext());
		
		// The fallback is a boolean resource whose id comes from the enum constant, so an unset
		// key reads as that resource's value.
		return sharedPreferences.getBoolean(settingKey,
				MainApplication.getAppContext().getResources().getBoolean(prefName.getDefaultValue()));
    }
	
	private String getAutoReminderLabel(String value) {
		// The static map is filled once, on first use, and never rebuilt. Values and labels are
		// paired by index, so both arrays must list entries in the same order, and labels must be
		// at least as long as values.
		if (autoReminderLabels == null) {
			// initialize lable map
			autoReminderLabels = new HashMap<String, String>();
			
			String[] values = getResources().getStringArray(
					R.array.autoReminderValues);
			String[] labels = getResources().getStringArray(
					R.array.autoReminderNames);
			for (int i = 0; i < values.length; i++) {
				autoReminderLabels.put(values[i], labels[i]);
			}
		}
		
		// return label
		return autoReminderLabels.get(value);
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before updateAutoReminderTitle, which looks up a preference defined in this
		// XML.
		addPreferencesFromResource(R.xml.prefs_app_settings);

        // set auto reminder title
        updateAutoReminderTitle(false);
		
		// listen for preference changes
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
	
		ignoringPreferenceChange = false;
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate, so this activity stops receiving changes after
		// it is destroyed.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Each branch below fills keyDescription and value. One "settings screen" event is sent
		// only when both end up non-empty. For example, turning vibrate off sends ("vibrate on
		// notifications pref change", "disabled"). Keys matching no branch send nothing.
		String keyDescription = null;
		String value = null;
		
		// special handling for the ongoing notification setting
		if (key.equals(BooleanSetting.SETTING_ONGOING_NOTIFICATION.getKey())) {
			// stop receiving notifications on this change
			if (ignoringPreferenceChange) {
				// Skips the change caused by forcing the setting off, which would otherwise run
				// the unsupported branch again.
				return;
			}

			if (QuickActionsForegroundService.isSupported()) {
                // send analytics information
                keyDescription = "ongoing notification pref change";
                value = enabledOrDisabledText(sharedPreferences, key);

                // Reads the stored value again, falling back to its resource default, to decide
                // between showing and stopping the ongoing notification.
                boolean useForegroundService = getBooleanSetting(BooleanSetting.SETTING_ONGOING_NOTIFICATION);
                if (useForegroundService) {
                    // show notification foreground service
                    QuickActionsForegroundService.showFirstItemNotification(this);
                } else {
                    QuickActionsForegroundService.stopOngoingNotification(this);
                }
            } else {
                // we are trying to add the pref from an unsupported android version - switch it off, show a toast and send stats
                ignoringPreferenceChange = true;
                // mark setting as switched off
                setBooleanSetting(BooleanSetting.SETTING_ONGOING_NOTIFICATION, false);
                // disable
                CheckBoxPreference foregroundPref = (CheckBoxPreference) findPreference(key);
                // setChecked also stores false. Disabling the checkbox keeps the user from turning
                // it back on in this screen. The unsupported branch leaves keyDescription and
                // value null, so only its own analytics event is sent.
                foregroundPref.setChecked(false);
                foregroundPref.setEnabled(false);

                // show toast
                ToastUtils.showToast(this,
                        getString(R.string.appSettings_notifications_ongoingNotification_versionError));
                AnalyticsTracker.sendEventWithLabel(this,
                        "ongoing notification",
                        "tried to add from unsupported android version",
                        String.valueOf(Build.VERSION.SDK_INT));
            }
		}
		
		else if (key.equals(BooleanSetting.SETTING_VIBRATE_ON_NOTIFICATIONS.getKey())) {
			// send ga information
			keyDescription = "vibrate on notifications pref change";
			value = enabledOrDisabledText(sharedPreferences, key);
		}
		else if (key.equals(BooleanSetting.SETTING_POPUP_MISSED_CALL.getKey())) {
			// send ga information
			keyDescription = "missed call popup pref change";
			value = enabledOrDisabledText(sharedPreferences, key);
		}		
		else if (key.equals(BooleanSetting.SETTING_POPUP_CANT_REACH.getKey())) {
			// send ga information
			keyDescription = "cant reach popup pref change";
			value = enabledOrDisabledText(sharedPreferences, key);
		}		
		else if (key.equals(BooleanSetting.SETTING_POPUP_SHORT_CALL.getKey())) {
			// send ga information
			keyDescription = "short call popup pref change";
			value = enabledOrDisabledText(sharedPreferences, key);
		}
		else if (key.equals(BooleanSetting.SETTING_POPUP_ASK_TO_MAKE_ANOTHER_CALL.getKey())) {
			// send ga information
			keyDescription = "ask to make another call popup pref change";
			value = enabledOrDisabledText(sharedPreferences, key);
		}
		else if (key.equals(BooleanSetting.SETTING_POPUP_ASK_TO_ADD_CONTACT.getKey())) {
			// send ga information
			keyDescription = "ask to add contact popup pref change";
			value = enabledOrDisabledText(sharedPreferences, key);
		}
		else if (key.equals(ReminderSetting.SETTING_AUTO_REMINDER.getKey())) {
			// update the auto reminder title and reminders
			value = updateAutoReminderTitle(true);

			// send ga information
			keyDescription = "auto reminder pref change";			
		}
		else if (key.equals(BooleanSetting.SETTING_AUTO_ADD_AFTER_MISSED_CALL.getKey())) {
			// send ga information
			keyDescription = "auto-add to callist after missed call pref change";
			value = enabledOrDisabledText(sharedPreferences, key);
		}
		else if (key.equals(BooleanSetting.SETTING_AUTO_ADD_AFTER_FAILING_TO_REACH.getKey())) {
			// send ga information
			keyDescription = "auto-add to callist after reach failure pref change";
			value = enabledOrDisabledText(sharedPreferences, key);
		}
        else if (key.equals(BooleanSetting.SETTING_GENERAL_REMOVE_FROM_CALLIST_TOAST.getKey())) {
            // send ga information
            keyDescription = "remove from callist toast pref change";
            value = enabledOrDisabledText(sharedPreferences, key);
        }
		
		// send analytics statistics 
		if (!TextUtils.isEmpty(keyDescription) && !TextUtils.isEmpty(value)) {
			AnalyticsTracker.sendEventWithLabel(this, "settings screen", keyDescription, value);
		}
	}	
	
    @Override
	protected void onStart() {
		super.onStart();
		
		// start analytics tracker if not null
		if (EasyTracker.getInstance(this) != null) EasyTracker.getInstance(this).activityStart(this);
	}
	
    @Override
	protected void onStop() {
		super.onStop();

		// stop analytics tracker if not null
		if (EasyTracker.getInstance(this) != null) EasyTracker.getInstance(this).activityStop(this);
	}
}
