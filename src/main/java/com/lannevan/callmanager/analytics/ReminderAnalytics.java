/*
 * Records app and reminder state as analytics custom dimensions and sends contact-action events.
 * logReminder turns each reminder property into a string and sets one dimension for it. Contact
 * actions go out as events in the contact action category, with an optional label.
 */
package com.lannevan.callmanager.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.database.CallStore;

public class ReminderAnalytics {
	public static void logDaysUsingApp(Context context) {
		// The day count is sent as its decimal string.
		long daysUsingApp = CallStore.getInstance().getDaysUsingApp();
		AnalyticsTracker.setDimension(context, CustomDimension.DAY_OF_USING_APP, String.valueOf(daysUsingApp));
	}

	public static void logReminder(Context context, ScheduledReminder reminder) {
		String reminderType = null;
		// Only types -1, -2 and -3 have names. Any other value leaves reminderType null, so the
		// dimension is not set and the tracker keeps its earlier value.
		switch (reminder.getReminderType()) {
    		case -1:
    			reminderType = "auto reminder";
    			break;
    		case -2:
    			reminderType = "custom time";
    			break;
    		case -3:
    			reminderType = "no reminder";
    			break;
		}
		if (reminderType != null) {
			AnalyticsTracker.setDimension(context, CustomDimension.REMINDER_TYPE, reminderType);
		}

		String reminderRelativeTimeType = null;
		// Relative time follows the same rule: only 100, 200 and 300 are mapped, so 200 sets
		// tomorrow and 150 sets nothing.
		switch (reminder.getRelativeTimeType()) {
    		case 100:
    			reminderRelativeTimeType = "up to today";
    			break;
    		case 200:
    			reminderRelativeTimeType = "tomorrow";
    			break;
    		case 300:
    			reminderRelativeTimeType = "upcoming";
    			break;
		}
		if (reminderRelativeTimeType != null) {
			AnalyticsTracker.setDimension(context, CustomDimension.REMINDER_RELATIVE_TIME_TYPE, reminderRelativeTimeType);
		}

		int reminderRepeatInDays = reminder.getRepeatInDays();
        AnalyticsTracker.setDimension(context, CustomDimension.REMINDER_REPEAT_IN_DAYS, String.valueOf(reminderRepeatInDays));

        // A null or empty note counts as no note, per TextUtils.isEmpty, and is sent as the string
        // false.
        boolean reminderHasNote = !TextUtils.isEmpty(reminder.getNote());
        AnalyticsTracker.setDimension(context, CustomDimension.REMINDER_HAS_NOTE, String.valueOf(reminderHasNote));

		boolean reminderIsAutoAdded = reminder.isAutoAdd();
        AnalyticsTracker.setDimension(context, CustomDimension.REMINDER_IS_AUTO_ADDED, String.valueOf(reminderIsAutoAdded));
	}

	public static void logContactAction(Context context, String contactAction) {
		logContactActionDetail(context, contactAction, null);
	}

	public static void logContactActionDetail(Context context, String contactAction, String contactActionDetail) {
		// logContactAction passes a null detail, so that event has no label.
		AnalyticsTracker.sendEventWithLabel(context, "contact action", contactAction, contactActionDetail);
	}
}
