/*
 * After the final animation ends, waits one second on the main-thread handler. It then finishes
 * the ChooseConfigActivity through FinishActivityRunnable.
 */
package com.lannevan.callmanager.ui.activities;

import com.nineoldandroids.animation.Animator;
import com.lannevan.callmanager.animation.AnimatorEndListener;
import com.lannevan.callmanager.main.MainApplication;

class FinishAfterDelayListener extends AnimatorEndListener {
	
	final ChooseConfigActivity activity;
	
	FinishAfterDelayListener(final ChooseConfigActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		long finishDelay = 1000;
		MainApplication.mainHandler.postDelayed(new FinishActivityRunnable(this), finishDelay);
	}
}
