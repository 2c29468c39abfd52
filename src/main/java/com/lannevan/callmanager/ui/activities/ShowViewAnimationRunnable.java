/*
 * Makes a popup view visible and flips it in on the X axis, then calls an optional end listener.
 * It is posted by animateViewIn in TimedPopupActivity.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.lannevan.callmanager.animation.AnimatorEndListener;
import com.lannevan.callmanager.utilities.ViewUtils;

class ShowViewAnimationRunnable implements Runnable {
	
	final TimedPopupActivity activity;
	private final View view;
	private final AnimatorEndListener listener;
	
	ShowViewAnimationRunnable(final TimedPopupActivity activity, final View view, final AnimatorEndListener listener)
	{
		this.activity = activity;
		this.view = view;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		ViewUtils.setViewVisible(view, true);
		AnimatorSet animatorSet = new AnimatorSet();
		// The view starts tilted at -70 degrees, overshoots to 20 and settles at 0.
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "rotationX", -70f,
				20f, 0f);
		// The 750 ms duration is set on the single animator rather than on the set.
		anim1.setDuration(750);
		animatorSet.playTogether(anim1);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator()); // Starts out slow, then gets fast, then slow again
		if(listener != null)
		{
			animatorSet.addListener(listener);
		}
		animatorSet.start();
	}
}
