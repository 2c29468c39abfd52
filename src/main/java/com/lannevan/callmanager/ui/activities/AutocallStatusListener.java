package com.lannevan.callmanager.ui.activities;

import com.lannevan.callmanager.animation.AnimatorEndListener;
import com.nineoldandroids.animation.Animator;

/**
 * Calls announceNextContact(true) when the animation ends.
 */
class AutocallStatusListener extends AnimatorEndListener {
	final AutocallActivity activity;
	
	AutocallStatusListener(AutocallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		activity.announceNextContact(true);
	}
}
