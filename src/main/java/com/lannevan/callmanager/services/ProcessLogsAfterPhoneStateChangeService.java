package com.lannevan.callmanager.services;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Log;

import com.lannevan.callist.R;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.database.CallStore;
import com.lannevan.callmanager.database.PreferenceStore;
import com.lannevan.callmanager.ui.activities.AfterCallActivity;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.AskForAnotherCallActivity;
import com.lannevan.callmanager.ui.activities.AskToCreateContactActivity;
import com.lannevan.callmanager.ui.activities.AutocallActivity;
import com.lannevan.callmanager.ui.activities.BooleanSetting;
import com.lannevan.callmanager.utilities.ComponentsRefresherUtil;
import com.lannevan.callmanager.utilities.IntentUtils;
import com.lannevan.callmanager.utilities.Logger;
import com.lannevan.callmanager.utilities.ToastUtils;

import java.text.MessageFormat;

/**
 * This service gets an incoming/outgoing phone number, then queries the call log (with some retries) to get the actual number that was
 * dialed, then enables relevant actions.
 */
public class ProcessLogsAfterPhoneStateChangeService extends Service {
	/**
	 * Created on first registration and reused afterwards. Each later registration posts its
	 * 10-second timeout again.
	 */
	private CallLogObserver callLogObserver;
	/**
	 * Number from the latest start intent. A null intent leaves the previous value, and an empty
	 * or null value means the call log query is not filtered by number.
	 */
	private String phoneNumber;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent does not skip the check; it runs with whatever phoneNumber was already
		// stored.
		if (intent != null)
			phoneNumber = intent.getStringExtra("extraPhoneNumber");
		else if (Logger.isLoggable(1))
			Logger.logAtLevel(Log.ERROR, "got null intent");

		// Every start command schedules its own check, so two quick starts produce two independent
		// checks.
		scheduleLogCheck();

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Does a 'delayed' check on the latest inserted call to the call log. The delay gives the call log time to be updated.
	 */
	final void scheduleLogCheck() {
		if (Logger.isLoggable(1))
			Logger.logDebug("checking logs after a 2000 delay");
		// Captured when the check is scheduled, not when it runs. CallLogCheckTask measures
		// staleness against this moment, so the 2-second delay does not count against the call.
		long scheduledAtMillis = System.currentTimeMillis();
		// The Handler binds to the calling thread's looper; callers here are onStartCommand and
		// the observer's onChange, both delivered on the main thread.
		new Handler().postDelayed(new CallLogCheckTask(this, scheduledAtMillis), 2000L);
	}

	/**
	 * Queries the system's call log for the latest log (which should be the recent call that we just got the state changed for) and returns
	 * a cursor over it.
	 */
	final Cursor queryLatestCallLog() {
		String[] projection = { CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DURATION, CallLog.Calls.DATE };
		String selection = null;
		String[] selectionArgs = null;

		// If for some reason we didn't have a phone number in the original intent, don't
		// filter by the phone number since we don't have one.
		if (!TextUtils.isEmpty(phoneNumber)) {
			// The number is bound as an argument and matched exactly, so a log entry stored in a
			// different format returns no row.
			selection = CallLog.Calls.NUMBER + " = ?";
			selectionArgs = new String[] { phoneNumber };
		}

		// LIMIT is appended to the sort clause, so at most one row comes back: the newest by DATE.
		// The result can be null, and the caller checks for that.
		return getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs, CallLog.Calls.DATE + " DESC LIMIT 1");
	}

	/**
	 * Marks an existing reminder as complete (if exists by phoneNumber)
	 */
	final void handleConversationEnded(String phoneNumber) {
		if (Logger.isLoggable(1))
			Logger.logCalled();

		// Will delete or update the item in callist for this contact
		ContactInfo contactInfo = new ContactInfo(phoneNumber, false);
		// True only when a reminder was actually deleted or updated; the toast below depends on
		// it.
		boolean itemDeletedOrUpdated = ScheduledReminder.completeReminder(contactInfo.getContactId(), contactInfo.getPhoneNumber());

		// Show toast that the contact was removed from callist
		if (itemDeletedOrUpdated) {
			// Only a named contact gets the toast, and only when the setting is on.
			if (AppSettingsActivity.getBooleanSetting(BooleanSetting.SETTING_GENERAL_REMOVE_FROM_CALLIST_TOAST) && contactInfo != null
					&& !TextUtils.isEmpty(contactInfo.getDisplayName())) {
				String message = MessageFormat.format(getString(R.string.toast_callist_contactWasRemovedFromCallistTemplate),
						contactInfo.getDisplayName());
				ToastUtils.showToast(this, message);

			}
		}

		// Runs whether or not a reminder changed.
		ComponentsRefresherUtil.refreshComponents();

		if (Logger.isLoggable(1))
			Logger.logDebug("a conversation took place. delete/update from reminders if exists. itemDeletedOrUpdated:" + itemDeletedOrUpdated);
	}

	/**
	 * Adds the number to the callist as an auto-added reminder (the true argument), then refreshes
	 * components.
	 */
	final void autoAddContact(String phoneNumber) {
		if (Logger.isLoggable(1))
			Logger.logCalled();
		
		ContactInfo contactInfo = new ContactInfo(phoneNumber, false);

		// Add to callist
		ScheduledReminder.scheduleInBackground(contactInfo.getContactId(), phoneNumber, true, 200);

		ComponentsRefresherUtil.refreshComponents();
	}

	/**
	 * Registers an observer that'll listen to call log changes and check the call log again when one happens
	 */
	final void registerCallLogObserver() {
		if (callLogObserver == null)
			callLogObserver = new CallLogObserver(this, new Handler());
		else
			callLogObserver.restartTimeout();

		// notifyForDescendants is true, so a change to any single call log row also triggers
		// onChange.
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
	}

	/**
	 * Unregisters the observer from the call log
	 */
	final void unregisterCallLogObserver() {
		// Does nothing if no observer was ever created. The instance is kept so a later
		// registration reuses it.
		if (callLogObserver != null)
			getContentResolver().unregisterContentObserver(callLogObserver);
	}

	/**
	 * Checks if the given phoneNumber is the number of the current autocall session, and resets the stored autocall number.
	 */
	boolean isAutocallNumber(String phoneNumber) {

		// Reading clears the stored number. Call this once per processed call; a second call
		// compares against the cleared value.
		String strippedCurrentAutocallSessionPhoneNumber = PreferenceStore.getInstance().getString("globalPrefs",
				"prefCurrentAutocallPhoneNumber", "");

		// Reset. Will be set later again if needed
		PreferenceStore.getInstance().putString("globalPrefs", "prefCurrentAutocallPhoneNumber", "");

		strippedCurrentAutocallSessionPhoneNumber = IntentUtils.stripPhoneNumber(strippedCurrentAutocallSessionPhoneNumber);
		String strippedPhoneNumber = IntentUtils.stripPhoneNumber(phoneNumber);

		boolean isAutocallSession = strippedCurrentAutocallSessionPhoneNumber.equalsIgnoreCase(strippedPhoneNumber);

		if (Logger.isLoggable(1))
			Logger.logDebug("current strippedPhoneNumber:" + strippedPhoneNumber + " , strippedAutocallSessionPhoneNumber:"
					+ strippedCurrentAutocallSessionPhoneNumber + " , isAnAutocallCall:" + isAutocallSession);

		return isAutocallSession;
	}

	/**
	 * Handles the state where an autocall conversation ends. Triggers the autocall activity and continues the
	 * session.
	 * 
	 * @param autocallFailedToReachContact
	 *            if the contact could not be reached
	 */
	void startAutocallFlow(boolean autocallFailedToReachContact) {
		if (Logger.isLoggable(1))
			Logger.logDebug("An autocall conversation ended. continue autocall flow");

		// The reached-contact extra is only added when the contact was not reached, and then it is
		// false. A reached contact is signalled by the extra being absent.
		Intent autocallActivityIntent = new Intent(this, AutocallActivity.class);
		if (autocallFailedToReachContact)
			autocallActivityIntent.putExtra("extraReachedContactSuccessfully", !autocallFailedToReachContact);
		autocallActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(autocallActivityIntent);
	}

	/**
	 * Each popup kind has its own setting and returns early when that setting is off. Even when
	 * allowed, nothing is shown while the phone is not idle, and the popup is not retried later.
	 */
	final void showAfterCallPopup(final String phoneNumber, final boolean isMissedCall, final boolean isUnansweredOutgoingCall,
			final boolean isShortConversation, final boolean isIncomingCall, boolean autoAdd) {
		if (isMissedCall && !AppSettingsActivity.getBooleanSetting(BooleanSetting.SETTING_POPUP_MISSED_CALL)) {
			if (Logger.isLoggable(1))
				Logger.logDebug("missed call popup disabled. do onthing");
			return;
		}

		if (isUnansweredOutgoingCall && !AppSettingsActivity.getBooleanSetting(BooleanSetting.SETTING_POPUP_CANT_REACH)) {
			if (Logger.isLoggable(1))
				Logger.logDebug("can't reach popup disabled. do onthing");
			return;
		}

		if (isShortConversation && !AppSettingsActivity.getBooleanSetting(BooleanSetting.SETTING_POPUP_SHORT_CALL)) {
			if (Logger.isLoggable(1))
				Logger.logDebug("short call popup disabled. do onthing");
			return;
		}

		boolean isPhoneStateIdle = IntentUtils.isCallIdle();
		if (Logger.isLoggable(1))
			Logger.logDebug("isPhoneStateIdle:" + isPhoneStateIdle);

		// If user hasn't blocked popup. Show after call popup
		if (isPhoneStateIdle) {
			if (Logger.isLoggable(1))
				Logger.logDebug("starting AfterCallActivity");

			// 2: short conversation, 0: incoming call, 1: otherwise
			int callType;
			// Short takes precedence over incoming. A 5-second answered incoming call sends 2, a
			// missed call sends 0, and an unanswered outgoing call sends 1.
			if (isShortConversation)
				callType = 2;
			else if (isIncomingCall)
				callType = 0;
			else
				callType = 1;

			Bundle extras = new Bundle();
			extras.putString("extraPhoneNumber", phoneNumber);
			extras.putInt("extraType", callType);
			// Tells the popup whether autoAddContact already ran for this call.
			extras.putBoolean("extraIsAutoAdd", autoAdd);
			launchActivity(AfterCallActivity.class, extras);
		}
	}

	/**
	 * If user wants a popup and a reminder exists, open the ask for another call activity.
	 */
	void handleFinishedCall(String phoneNumber, long callDurationSeconds) {
		boolean isContact;

		// Check contact status
		ContactInfo contactInfo = new ContactInfo(phoneNumber, false);
		isContact = contactInfo.hasContact();

		if (Logger.isLoggable(1))
			Logger.logDebug("a call took place. isASavedContact:" + isContact + " , call duration:" + callDurationSeconds);

		// Ask to make another call or add as contact, based on the setting and whether the contact is a saved contact
		if (isContact) {
			boolean isPopUpEnabled = AppSettingsActivity.getBooleanSetting(BooleanSetting.SETTING_POPUP_ASK_TO_MAKE_ANOTHER_CALL);
			if (!isPopUpEnabled) {
				if (Logger.isLoggable(1))
					Logger.logDebug("ask to make another call popup disabled. do onthing");
				return;
			}

			// Check if there are reminders
			boolean hasReminders = ScheduledReminder.countReminders(true) > 0;

			boolean isPhoneStateIdle = IntentUtils.isCallIdle();
			if (Logger.isLoggable(1))
				Logger.logDebug("isPhoneStateIdle:" + isPhoneStateIdle + " , userHasReminders:" + hasReminders);

			// If user has reminders AND user hasn't blocked the popup: check if calling for long enough then pop
			// up an activity to ask if another call should be made to the contact.
			if (isPhoneStateIdle && hasReminders) {
				// Inclusive comparison: a call lasting exactly the stored minimum qualifies.
				long minimalConversationDurationSeconds = CallStore.getInstance().getMinimalConversationDuration();

				// Only show if conversation was long enough
				if (callDurationSeconds >= minimalConversationDurationSeconds) {

					if (Logger.isLoggable(1))
						Logger.logDebug("duration is big enough. starting AskForAnotherCallActivity");

					Bundle extras = new Bundle();
					extras.putInt("extraType", 0);
					extras.putString("extraIncludePhoneNumber", phoneNumber);
					launchActivity(AskForAnotherCallActivity.class, extras);
				}
			}
		} else {
			boolean isPopUpEnabled = AppSettingsActivity.getBooleanSetting(BooleanSetting.SETTING_POPUP_ASK_TO_ADD_CONTACT);
			if (!isPopUpEnabled) {
				if (Logger.isLoggable(1))
					Logger.logDebug("ask to add contact popup disabled. do onthing");
				return;
			}

			// Only show if conversation was long enough
			if (callDurationSeconds >= 45L) {

				if (Logger.isLoggable(1))
					Logger.logDebug("duration is big enough. starting AskToCreateContactActivity");

				Bundle extras = new Bundle();
				extras.putString("extraPhoneNumber", phoneNumber);
				launchActivity(AskToCreateContactActivity.class, extras);
			}
		}
	}

	private void launchActivity(Class<?> activity, Bundle extras) {
		Intent intent = new Intent(this, activity);
		// Required because the activity is started from a Service context, which has no task of
		// its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (extras != null)
			intent.putExtras(extras);
		startActivity(intent);
	}
}
