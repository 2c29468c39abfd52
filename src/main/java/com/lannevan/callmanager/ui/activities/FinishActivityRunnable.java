/*
 * Finishes the ChooseConfigActivity held by its parent listener and replaces the exit transition
 * with a fade.
 */
package com.lannevan.callmanager.ui.activities;

import com.lannevan.callist.R;

class FinishActivityRunnable implements Runnable {
	
	final FinishAfterDelayListener parent;
	
	FinishActivityRunnable(final FinishAfterDelayListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.activity.finish();
		parent.activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
	}
}
