package com.lannevan.callmanager.ui.activities;

import android.view.View;

/**
 * Forwards clicks to the activity's first-button handler.
 */
class AutocallFirstClickListener implements View.OnClickListener {
	final AutocallActivity activity;
	
	AutocallFirstClickListener(AutocallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startCall();
	}
}
