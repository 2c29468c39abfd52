/*
 * Receives tip results for MainActivity. When a tip is ready, it schedules the tip bubble to
 * appear and wires its click handling.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.lannevan.callist.R;
import com.lannevan.callmanager.main.MainApplication;
import com.lannevan.callmanager.tips.Tip;
import com.lannevan.callmanager.tips.TipListener;
import com.lannevan.callmanager.utilities.Logger;

class MainTipListener implements TipListener{
	
	final MainActivity activity;
	
	MainTipListener(final MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onNoTip() {
		// nothing to do
	}
	
	@Override
	public void onTipReady(Tip tip) {
		// A null tip is ignored.
		if(tip != null)
		{	
			if(Logger.isLoggable(512))
			{
				Logger.logDebug("we have a tip!");
			}
			
			View tipView = activity.findViewById(R.id.main_tipIV);
			// The bubble appears one second later. The click listener is set right away, on the
			// same view.
			MainApplication.mainHandler.postDelayed(new ShowTipRunnable(this, tipView, tip), 1000);
			tipView.setOnClickListener(new TipClickListener(this, tip, tipView));
		}
	}
}
