/*
 * Makes a view bob up and down forever above a shadow that pulses in scale, with a random height
 * and period picked on each call. When animateIn is true, the view first pops in over one second
 * by scaling up from zero with an overshoot, and BounceAnimatorListener starts the endless loop
 * when that set ends. Otherwise the loop starts at once.
 */
package com.lannevan.callmanager.utilities;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class BounceAnimator {
	public static void animateBounce(final View view, final View shadow, boolean animateIn) {
		// The height is at least 5 and below 13 pixels of translation.
		float bounceHeight = (float) (Math.random() * 8) + 5;
		// The int cast covers only Math.random() * 1.5, which gives 0 or 1, so the period is 1500
		// or 2500 ms.
		int bounceDuration = (int) (Math.random() * 1.5) * 1000 + 1500;
		
		if (animateIn) {
			ValueAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0f, 1.07f, 0.95f, 1.02f});
			ValueAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0f, 1.07f, 0.95f, 1.03f});
			// The intro ends at translationY bounceHeight, which is the loop's start value, so the
			// hand-over has no jump.
			ValueAnimator translationYAnim = ObjectAnimator.ofFloat(view, "translationY", new float[]{0f, bounceHeight});
			
			
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(scaleXAnim, scaleYAnim, translationYAnim);
			animatorSet.addListener(new BounceAnimatorListener(view, shadow, bounceHeight, bounceDuration));
			animatorSet.setDuration(1000L).start();
		} else  {
			startBounceAnimators(view, shadow, bounceHeight, bounceDuration);
		}
	}
	
	// TODO find out if can move this to an AnimatorListener
	static void startBounceAnimators(final View view, final View shadow, float bounceHeight, int bounceDuration) {
		ValueAnimator translationYAnim = ObjectAnimator.ofFloat(view, "translationY", new float[]{bounceHeight, - 1 * bounceHeight});
		translationYAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		translationYAnim.setDuration(bounceDuration);
		translationYAnim.setRepeatCount(ValueAnimator.INFINITE);
		translationYAnim.setRepeatMode(ValueAnimator.REVERSE);
		translationYAnim.start();

		ValueAnimator shadowScaleXAnim = ObjectAnimator.ofFloat(shadow, "scaleX", new float[]{1.02f, 0.98f});
		shadowScaleXAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		// The shadow's X and Y periods differ from each other and from the view's period (750 and
		// 1000 ms when bounceDuration is 1500), so the pulses drift out of step.
		shadowScaleXAnim.setDuration(bounceDuration/2);
		shadowScaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
		shadowScaleXAnim.setRepeatMode(ValueAnimator.REVERSE);
		shadowScaleXAnim.start();

		ValueAnimator shadowScaleYAnim = ObjectAnimator.ofFloat(shadow, "scaleY", new float[]{1.03f, 0.97f});
		shadowScaleYAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		shadowScaleYAnim.setDuration(bounceDuration-500);
		shadowScaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
		shadowScaleYAnim.setRepeatMode(ValueAnimator.REVERSE);
		shadowScaleYAnim.start();
	}
}
