package com.lannevan.callmanager.ui.activities;

import android.view.View;

/**
 * Forwards clicks to the activity's third-button handler.
 */
class AutocallThirdClickListener implements View.OnClickListener {
	final AutocallActivity activity;
	
	AutocallThirdClickListener(AutocallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.skipContact();
	}
}
