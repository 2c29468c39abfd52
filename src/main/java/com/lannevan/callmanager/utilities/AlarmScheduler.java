/*
 * Schedules and cancels wall-clock alarms that wake the device and fire a PendingIntent, using the
 * system AlarmManager. setAlarm is the one-shot form of setAlarmWithInterval, which treats an
 * interval of -1 as no repeat.
 */
package com.lannevan.callmanager.utilities;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.lannevan.callmanager.main.MainApplication;

import java.util.Date;

public class AlarmScheduler {
	public static void setAlarm(long alarmTime, PendingIntent pendingIntent) {
		setAlarmWithInterval(alarmTime, pendingIntent, -1);
	}

	@SuppressLint("NewApi")
	public static void setAlarmWithInterval(long alarmTime, PendingIntent pendingIntent, long repeatInterval) {
		Context appContext = MainApplication.getAppContext();
		AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		if (Logger.isLoggable(1024)) {
			Logger.logDebug("adding alarm. alarmTime" + new Date(alarmTime) + " , repeatInterval:" + repeatInterval);
		}

		// -1 selects a one-shot alarm; any other value is passed on as the repeat period in
		// milliseconds.
		if (repeatInterval != -1) {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime, repeatInterval, pendingIntent);
		} else {
			// From KitKat on, set() may be deferred and batched by the system, so setExact is used
			// to keep the requested time.
			if (AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.KITKAT)) {
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
			} else {
				alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
			}
		}
	}

	public static void cancelAlarm(PendingIntent pendingIntent) {
		if (Logger.isLoggable(1024)) {
			Logger.logCalled();
		}
		Context appContext = MainApplication.getAppContext();
		AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		// Cancels alarms whose PendingIntent equals this one, comparing the intent by filterEquals
		// and also the request code.
		alarmManager.cancel(pendingIntent);
	}
}
