/*
 * Reports the observer's timeout to analytics, then reaches the service through the observer's
 * field to unregister it, so no further log check is scheduled for this call.
 */
package com.lannevan.callmanager.services;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.utilities.Logger;

/**
 * Unregisters the observer if no log change happened before the observer timeout.
 */
class ObserverTimeoutTask implements Runnable {
	final CallLogObserver observer;

	ObserverTimeoutTask(CallLogObserver observer) {
		this.observer = observer;
	}

	@Override
	public void run() {
		if (Logger.isLoggable(1))
			Logger.logCalled();

		AnalyticsTracker.sendEvent(observer.service, "process phone state change service",
				"got content observer timeout");
		observer.service.unregisterCallLogObserver();
	}
}
