/*
 * Closes its AboutDialog by calling finish whenever the view it is attached to is clicked.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

class AboutDialogCloseListener implements View.OnClickListener {
	final AboutDialog dialog;
	
	AboutDialogCloseListener(AboutDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.finish();
	}
}
