/*
 * Links the end of an animation to the next step of AutocallActivity, which is passed in once at
 * construction and kept for the callback.
 */
package com.lannevan.callmanager.ui.activities;

import com.lannevan.callmanager.animation.AnimatorEndListener;
import com.nineoldandroids.animation.Animator;

/**
 * Calls announceNextContact(true) when the animation ends.
 */
class AutocallSlideEndListener extends AnimatorEndListener {
	final AutocallActivity activity;
	
	AutocallSlideEndListener(AutocallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		activity.announceNextContact(true);
	}
}
