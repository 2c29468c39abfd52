/*
 * Waits for the call log to change after a stale entry was read: a change cancels the 10-second
 * timeout, unregisters this observer and schedules a fresh delayed log check; otherwise the
 * timeout task unregisters it.
 */
package com.lannevan.callmanager.services;

import android.database.ContentObserver;
import android.os.Handler;

import com.lannevan.callmanager.utilities.Logger;

class CallLogObserver extends ContentObserver {
	private Handler handler;
	final ProcessLogsAfterPhoneStateChangeService service;
	/**
	 * Posted when the observer is constructed and again on each reuse; fires 10 s later unless
	 * onChange cancels it first.
	 */
	private Runnable timeoutTask = new ObserverTimeoutTask(this);

	public CallLogObserver(ProcessLogsAfterPhoneStateChangeService service, Handler handler) {
		super(handler);
		this.service = service;

		if (Logger.isLoggable(1))
			Logger.logCalled();

		this.handler = new Handler();
		restartTimeout();
	}

	void restartTimeout() {
		handler.removeCallbacks(timeoutTask);
		// Removing first leaves at most one pending timeout when the service reuses this observer.
		handler.postDelayed(timeoutTask, 10000L);
	}

	@Override
	public boolean deliverSelfNotifications() {
		if (Logger.isLoggable(1))
			Logger.logCalled();
		return true;
	}

	@Override
	public void onChange(boolean selfChange) {
		if (Logger.isLoggable(1))
			Logger.logCalled();

		handler.removeCallbacks(timeoutTask);
		service.unregisterCallLogObserver();
		service.scheduleLogCheck();
	}
}
