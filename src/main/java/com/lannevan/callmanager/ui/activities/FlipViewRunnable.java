/*
 * Shows or hides one ChooseConfigActivity view with a flip around its horizontal axis, then calls
 * an optional end listener.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.lannevan.callmanager.animation.AnimatorEndListener;

class FlipViewRunnable implements Runnable{
	
	final ChooseConfigActivity activity;
	private final AnimatorEndListener listener;
	private final View view;
	private final int index;
	private final boolean show;
	
	FlipViewRunnable(final ChooseConfigActivity activity, final View view, final int index, final boolean show, final AnimatorEndListener listener)
	{
		this.activity = activity;
		this.view = view;
		this.index = index;
		this.show = show;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		// The view is made visible even when hiding, so the flip-out can be seen before the view
		// ends at -90 degrees.
		view.setVisibility(View.VISIBLE);
		AnimatorSet animatorSet = new AnimatorSet();
		// Each later index overshoots further. Index 0 swings to -30 degrees, and index 2 swings
		// to -50.
		int rotation = -30 - index*10;
		long duration = show ? 900 : 300;
		ObjectAnimator anim1;
		if(show)
		{
			// Flipping in goes 90 → overshoot → 0 over 900 ms. Flipping out goes from the current
			// angle to -90 over 300 ms.
			anim1 = ObjectAnimator.ofFloat(view, "rotationX", 90f, rotation, 0f);
		}
		else
		{
			anim1 = ObjectAnimator.ofFloat(view, "rotationX", -90f);
		}
		animatorSet.playTogether(anim1);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator()); // Starts out slow, then gets fast, then slow again
		// A null listener is allowed, in which case nothing follows the animation.
		if(listener != null)
		{
			animatorSet.addListener(listener);
		}
		animatorSet.setDuration(duration);
		animatorSet.start();
	}
}
