/*
 * Makes the change-mind view visible and slides it up from 150 px below its place to its resting
 * position in 300 ms.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class SlideUpViewRunnable implements Runnable {
	
	final ChooseConfigActivity activity;
	
	SlideUpViewRunnable(final ChooseConfigActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.changeMindView.setVisibility(View.VISIBLE);
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(activity.changeMindView, "translationY", 150f, 0f);
		animatorSet.playTogether(anim1);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator()); // Starts out slow, then gets fast, then slow again
		animatorSet.setDuration(300);
		animatorSet.start();									
	}
}
