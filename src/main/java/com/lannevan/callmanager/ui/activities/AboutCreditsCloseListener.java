/*
 * Closes the about dialog when its credits view is clicked, by calling finish on the AboutDialog
 * it was built with.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

class AboutCreditsCloseListener implements View.OnClickListener {
	
	final AboutDialog dialog;
	
	AboutCreditsCloseListener(final AboutDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.finish();
	}
}
