/*
 * Sends a click on the popup's outside area to dismiss, using the "outside" reason and a fade.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

class OutsideClickListener implements View.OnClickListener
{
	final TimedPopupActivity activity;
	
	OutsideClickListener(final TimedPopupActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.dismiss("outside", true);
	}
	
}
