package com.lannevan.callmanager.ui.activities;

import com.lannevan.callmanager.listeners.AnimatorEndListener;

/**
 * Calls handleAnimationEnd(true) whenever the animator reports a status change.
 */
class AutocallStatusListener extends AnimatorEndListener {
	final AutocallActivity activity;
	
	AutocallStatusListener(AutocallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(com.a.a.a animator) {
		activity.handleAnimationEnd(true);
	}
}
