/*
 * Carries the height and duration picked in BounceAnimator.animateBounce to the end of the intro
 * set, so the endless bounce started in onAnimationEnd uses the same values the intro ended at.
 */
package com.lannevan.callmanager.utilities;

import android.view.View;

import com.lannevan.callmanager.animation.AnimatorEndListener;
import com.nineoldandroids.animation.Animator;

class BounceAnimatorListener extends AnimatorEndListener {
	private final View view;
	private final View shadow;
	private final float bounceHeight;
	private final int bounceDuration;
	
	BounceAnimatorListener(View view, View shadow, float bounceHeight, int bounceDuration) {
		this.view = view;
		this.shadow = shadow;
		this.bounceHeight = bounceHeight;
		this.bounceDuration = bounceDuration; 
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		BounceAnimator.startBounceAnimators(view, shadow, bounceHeight, bounceDuration);
	}
}
