package com.lannevan.callmanager.ui.activities;

import android.view.View;

/**
 * A tap on the attached view closes the about dialog.
 */
class AboutDialogCloseListener2 implements View.OnClickListener {
	
	final AboutDialog dialog;
	
	AboutDialogCloseListener2(final AboutDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.finish();
	}
}
