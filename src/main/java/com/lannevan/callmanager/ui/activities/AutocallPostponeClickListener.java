/*
 * Click listener that calls postponeContact() on the AutocallActivity it was given, each time its
 * view is clicked.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

/**
 * Forwards clicks to the activity's second-button handler.
 */
class AutocallPostponeClickListener implements View.OnClickListener {
	final AutocallActivity activity;
	
	AutocallPostponeClickListener(AutocallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.postponeContact();
	}
}
