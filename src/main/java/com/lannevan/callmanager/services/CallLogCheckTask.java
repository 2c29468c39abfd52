package com.lannevan.callmanager.services;

import android.database.Cursor;
import android.provider.CallLog;
import android.text.format.DateUtils;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.BooleanSetting;
import com.lannevan.callmanager.utilities.IntentUtils;
import com.lannevan.callmanager.utilities.Logger;

import java.util.Date;

/**
 * Runs once per scheduled check. It reads the newest matching call log row, classifies the call
 * and dispatches it to the service. Reaching the end closes the cursor and stops the service.
 */
class CallLogCheckTask implements Runnable {
	private final long scheduledAtMillis;
	final ProcessLogsAfterPhoneStateChangeService service;

	CallLogCheckTask(ProcessLogsAfterPhoneStateChangeService service, long scheduledAtMillis) {
		this.service = service;
		this.scheduledAtMillis = scheduledAtMillis;
	}

	@Override
	public void run() {
		try {
			Cursor callLogCursor = service.queryLatestCallLog();

			if (callLogCursor != null) {
				// With no row (empty log or no match for the number), nothing is done and the
				// service stops.
				if (callLogCursor.moveToFirst()) {
					// Get call params
					int type = callLogCursor.getInt(callLogCursor.getColumnIndex(android.provider.CallLog.Calls.TYPE));
					long callDurationSeconds = callLogCursor.getLong(callLogCursor.getColumnIndex(android.provider.CallLog.Calls.DURATION));
					String phoneNumber = callLogCursor.getString(callLogCursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER));
					long callDate = callLogCursor.getLong(callLogCursor.getColumnIndex(android.provider.CallLog.Calls.DATE));

					if (Logger.isLoggable(1))
						Logger.logDebug("phoneNumber:" + phoneNumber + " , type:" + type + " , duration:" + callDurationSeconds + " , call date:"
								+ new Date(callDate));

					// Private numbers are not processed
					if (IntentUtils.isSpecialNumber(phoneNumber)) {
						if (Logger.isLoggable(1))
							Logger.logDebug("processing a private number. do nothing");
						callLogCursor.close();
						service.stopSelf();
						return;
					}

					// Calculate when the call ended
					// Example: a call starting at t=0 and lasting 90 s ends at 90000 ms. It counts
					// as stale only if the check was scheduled after 150000 ms.
					long durationMillis = callDurationSeconds * DateUtils.SECOND_IN_MILLIS;
					long callEndTimeMillis = callDate + durationMillis;

					// We got a call log that ended too long ago. Wait for an observer
					// to notify when a new call log is added and then we'll reenter this
					// method
					if (callEndTimeMillis + DateUtils.MINUTE_IN_MILLIS < scheduledAtMillis) {

						if (Logger.isLoggable(1))
							Logger.logDebug("call from log ended in '" + new Date(callEndTimeMillis) + "' which is too far from now ('"
									+ new Date(scheduledAtMillis) + "'). register call log observer");

						// Returning here skips stopSelf, so the service stays alive while the
						// observer waits for a new log row.
						service.registerCallLogObserver();

						AnalyticsTracker.sendEvent(service, "process phone state change service",
								"got non relevant call");
						callLogCursor.close();
						return;
					}

					if (Logger.isLoggable(1))
						Logger.logDebug("call is relevant!");

					// Won't perform any actions if this is a voicemail call
					if (type == CallLog.Calls.VOICEMAIL_TYPE) {
						if (Logger.isLoggable(1))
							Logger.logDebug("voicemail call. discard");

						AnalyticsTracker.sendEvent(service, "process phone state change service",
								"got voice mail");
						callLogCursor.close();
						service.stopSelf();
						return;
					}

					// Won't perform any actions if this is a refused list call
					if (type == CallLog.Calls.BLOCKED_TYPE) {
						if (Logger.isLoggable(1))
							Logger.logDebug("refused list call . discard");

						AnalyticsTracker.sendEvent(service, "process phone state change service",
								"got number from refused list");
						callLogCursor.close();
						service.stopSelf();
						return;
					}

					// Check call types
					boolean isMissedCall = (type == CallLog.Calls.MISSED_TYPE || type == CallLog.Calls.REJECTED_TYPE);
					boolean isIncomingCall = (type == CallLog.Calls.INCOMING_TYPE || isMissedCall);
					// Evaluated before any branching because it clears the stored autocall number
					// as a side effect.
					boolean isAutocallCall = service.isAutocallNumber(phoneNumber);
					boolean isUnansweredOutgoingCall = !isIncomingCall && 0L == callDurationSeconds;
					// Short means 1 to 12 seconds inclusive: 12 s is short, 13 s is not. Zero
					// duration is never short.
					boolean isAShortConversationTookPlace = !isMissedCall && !isUnansweredOutgoingCall && callDurationSeconds > 0L
							&& callDurationSeconds <= 12L;
					// An answered incoming call with zero duration still counts as a conversation.
					boolean isAConversationTookPlace = !isMissedCall && !isUnansweredOutgoingCall;

					if (Logger.isLoggable(1))
						Logger.logDebug("isIncomingCall:" + isIncomingCall + " , isMissedCall:" + isMissedCall + " , isAutocallCall:"
								+ isAutocallCall + " , isUnansweredOutgoingCall:" + isUnansweredOutgoingCall + " , isAShortConversationTookPlace:"
								+ isAShortConversationTookPlace);

					// Update the reminder for this contact, since a conversation took place.
					if (isAConversationTookPlace)
						service.handleConversationEnded(phoneNumber);

					// If the current call was an autocall, autocall has just ended its current session.
					// Trigger the autocall activity once more after this one ends.
					if (isAutocallCall)
						service.startAutocallFlow(isUnansweredOutgoingCall);
					else {
						// Possibly add this contact to callist automatically, if he didn't pick up or the conversation was short.
						if (isMissedCall || isUnansweredOutgoingCall || isAShortConversationTookPlace) {
							// && binds tighter than ||. A short conversation shows a popup but is
							// never auto-added.
							boolean autoAdd = isMissedCall && AppSettingsActivity.getBooleanSetting(BooleanSetting.SETTING_AUTO_ADD_AFTER_MISSED_CALL)
									|| isUnansweredOutgoingCall && AppSettingsActivity.getBooleanSetting(BooleanSetting.SETTING_AUTO_ADD_AFTER_FAILING_TO_REACH);

							if (autoAdd) {
								if (Logger.isLoggable(1))
									Logger.logDebug("auto-adding to callist");

								service.autoAddContact(phoneNumber);
							}

							service.showAfterCallPopup(phoneNumber, isMissedCall, isUnansweredOutgoingCall, isAShortConversationTookPlace, isIncomingCall,
									autoAdd);
						} else if (isAConversationTookPlace)
							service.handleFinishedCall(phoneNumber, callDurationSeconds);
					}
				}
				callLogCursor.close();
			}

			service.stopSelf();
		} catch (Exception e) {
			AnalyticsTracker.sendException(service, e, true);
		}
	}
}
