package com.lannevan.callmanager.ui.activities;

import android.view.View;

/**
 * Calls switchToAutocall(true, false) on every click of its view.
 */
class AutocallStartClickListener implements View.OnClickListener {
	final AutocallActivity activity;
	
	AutocallStartClickListener(AutocallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.switchToAutocall(true, false);
	}

}
