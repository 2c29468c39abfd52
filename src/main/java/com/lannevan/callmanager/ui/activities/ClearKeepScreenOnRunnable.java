/*
 * Clears FLAG_KEEP_SCREEN_ON from a TimedPopupActivity's window, letting the screen turn off
 * again. TimedPopupActivity posts it with a delay after adding the flag.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.WindowManager;

import com.lannevan.callmanager.utilities.Logger;

class ClearKeepScreenOnRunnable implements Runnable {
	
	final TimedPopupActivity activity;
	
	ClearKeepScreenOnRunnable(final TimedPopupActivity activity)
	{
		this.activity = activity;
	}
	
	public void run() {
		if(Logger.isLoggable(8))
		{
			Logger.logDebug("removing FLAG_KEEP_SCREEN_ON flag");
		}
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
