/*
 * When the animation it is attached to ends, asks the ChooseConfigActivity to animate its finish
 * text in, so that step follows the animation.
 */
package com.lannevan.callmanager.ui.activities;

import com.nineoldandroids.animation.Animator;
import com.lannevan.callmanager.animation.AnimatorEndListener;

class ChooseConfigEndListener extends AnimatorEndListener {
	
	final ChooseConfigActivity activity;
	
	ChooseConfigEndListener(final ChooseConfigActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		activity.animateFinishTextIn();
	}
}
