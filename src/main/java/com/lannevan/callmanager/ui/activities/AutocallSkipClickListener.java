/*
 * Click listener that calls skipContact() on the AutocallActivity it was given, each time its view
 * is clicked.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

/**
 * Forwards clicks to the activity's third-button handler.
 */
class AutocallSkipClickListener implements View.OnClickListener {
	final AutocallActivity activity;
	
	AutocallSkipClickListener(AutocallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.skipContact();
	}
}
