package com.lannevan.callmanager.ui.activities;

import com.lannevan.callmanager.utilities.Logger;

// Dismisses the popup when the timeout elapses; if it is still in the foreground,
// marks it as timed out so it is dismissed on pause.
class TimeoutRunnable implements Runnable {
	
	final TimedPopupActivity activity;
	
	TimeoutRunnable(final TimedPopupActivity activity)
	{
		this.activity = activity;
	}
	
	public void run() {
		if(Logger.isLoggable(8))
		{
			Logger.logCalled();
		}
		// Paused means the user has left the popup, so it is dismissed now. Otherwise dismissal
		// waits until onPause.
		if(activity.paused)
		{
			activity.dismissOnTimeout();
		}
		else
		{
			activity.timedOut = true;
		}
	}
}
