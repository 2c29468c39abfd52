package com.lannevan.callmanager.utilities;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.a.a.an;
import com.a.a.d;
import com.a.a.t;

public class BounceAnimator {
	public static void animateBounce(final View view, final View shadow, boolean animateIn) {
		// A height between 5 and 13, re-chosen on each call.
		float bounceHeight = (float) (Math.random() * 8) + 5;
		// The cast truncates before multiplying, so the duration is either 1500 or 2500 ms.
		int bounceDuration = (int) (Math.random() * 1.5) * 1000 + 1500;
		
		if (animateIn) {
			// The scale values overshoot 1 and settle just above it. X and Y end at slightly
			// different values.
			an scaleXAnim = t.a(view, "scaleX", new float[]{0f, 1.07f, 0.95f, 1.02f});
			an scaleYAnim = t.a(view, "scaleY", new float[]{0f, 1.07f, 0.95f, 1.03f});
			an translationYAnim = t.a(view, "translationY", new float[]{0f, bounceHeight});
			
			
			d animatorSet = new d();
			animatorSet.a(scaleXAnim, scaleYAnim, translationYAnim);
			// The looping bounce is started by this listener, so it follows the entry with the
			// same height and duration.
			animatorSet.a(new BounceAnimatorListener(view, shadow, bounceHeight, bounceDuration));
			animatorSet.c(1000L).a();
		} else  {
			startBounceAnimators(view, shadow, bounceHeight, bounceDuration);
		}
	}
	
	// TODO find out if can move this to an AnimatorListener
	static void startBounceAnimators(final View view, final View shadow, float bounceHeight, int bounceDuration) {
		// Travels from +bounceHeight to -bounceHeight, a span of twice the height.
		an translationYAnim = t.a(view, "translationY", new float[]{bounceHeight, - 1 * bounceHeight});
		translationYAnim.a(new AccelerateDecelerateInterpolator());
		translationYAnim.c(bounceDuration);
		translationYAnim.a(-1);
		translationYAnim.b(2);
		translationYAnim.a();

		an shadowScaleXAnim = t.a(shadow, "scaleX", new float[]{1.02f, 0.98f});
		shadowScaleXAnim.a(new AccelerateDecelerateInterpolator());
		// Example: durations of 1500 and 2500 give 750 and 1250 ms here.
		shadowScaleXAnim.c(bounceDuration/2);
		shadowScaleXAnim.a(-1);
		shadowScaleXAnim.b(2);
		shadowScaleXAnim.a();

		an shadowScaleYAnim = t.a(shadow, "scaleY", new float[]{1.03f, 0.97f});
		shadowScaleYAnim.a(new AccelerateDecelerateInterpolator());
		// Example: durations of 1500 and 2500 give 1000 and 2000 ms here.
		shadowScaleYAnim.c(bounceDuration-500);
		shadowScaleYAnim.a(-1);
		shadowScaleYAnim.b(2);
		shadowScaleYAnim.a();
	}
}
