package com.lannevan.callmanager.ui.activities;

import android.view.View;

/**
 * Forwards clicks to the activity's second-button handler.
 */
class AutocallSecondClickListener implements View.OnClickListener {
	final AutocallActivity activity;
	
	AutocallSecondClickListener(AutocallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.postponeContact();
	}
}
