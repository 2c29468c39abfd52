/*
 * Click listener that calls quitAutocall() on the AutocallActivity it was given, each time its
 * view is clicked.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

/**
 * Forwards clicks to the activity's fourth-button handler.
 */
class AutocallQuitClickListener implements View.OnClickListener {
	final AutocallActivity activity;
	
	AutocallQuitClickListener(AutocallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.quitAutocall();
	}
}
