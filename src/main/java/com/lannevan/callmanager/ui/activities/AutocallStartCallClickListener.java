/*
 * Click listener that calls startCall() on the AutocallActivity it was given, each time its view
 * is clicked.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

/**
 * Forwards clicks to the activity's first-button handler.
 */
class AutocallStartCallClickListener implements View.OnClickListener {
	final AutocallActivity activity;
	
	AutocallStartCallClickListener(AutocallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startCall();
	}
}
