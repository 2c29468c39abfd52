package com.lannevan.callmanager.ui.activities;

import android.view.View;

/**
 * Forwards clicks to the activity's fourth-button handler.
 */
class AutocallFourthClickListener implements View.OnClickListener {
	final AutocallActivity activity;
	
	AutocallFourthClickListener(AutocallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.quitAutocall();
	}
}
