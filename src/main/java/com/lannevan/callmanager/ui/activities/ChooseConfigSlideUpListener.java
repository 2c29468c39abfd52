/*
 * When the animation it is attached to ends, slides the ChooseConfigActivity title view back to
 * its resting position. It then chains the next step of the intro through SlideUpChainedListener.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.lannevan.callmanager.animation.AnimatorEndListener;

class ChooseConfigSlideUpListener extends AnimatorEndListener {
	
	final ChooseConfigActivity activity;
	
	ChooseConfigSlideUpListener(final ChooseConfigActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		// slide up the view
		AnimatorSet animatorSet = new AnimatorSet();
		// Animates translationY from its current value to 0, which removes any offset the title
		// was given earlier.
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(activity.titleView, "translationY", 0f);
		animatorSet.playTogether(anim1);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator()); // Starts out slow, then gets fast, then slow again
		// The slide waits 200 ms and then runs for 700 ms. Only when it ends do the buttons and
		// the change-mind text appear.
		animatorSet.setStartDelay(200);
		animatorSet.addListener(new SlideUpChainedListener(this));
		animatorSet.setDuration(700);
		animatorSet.start();
	}
}
