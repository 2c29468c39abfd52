package com.lannevan.callmanager.ui.activities;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.a.a.a;
import com.a.a.d;
import com.a.a.t;
import com.lannevan.callmanager.animation.AnimatorEndListener;

/**
 * Runs when the previous animation ends. It moves slideView back to translationY 0, and
 * SlideUpChainedListener handles the end of that move.
 */
class ChooseConfigSlideUpListener extends AnimatorEndListener {
	
	final ChooseConfigActivity activity;
	
	ChooseConfigSlideUpListener(final ChooseConfigActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void b(a animation) {
		// slide up the view
		d animatorSet = new d();
		t anim1 = t.a(activity.slideView, "translationY", 0f);
		animatorSet.a(anim1);
		animatorSet.a(new AccelerateDecelerateInterpolator()); // Starts out slow, then gets fast, then slow again
		animatorSet.b(200);
		animatorSet.a(new SlideUpChainedListener(this));
		animatorSet.c(700);
		animatorSet.a();
	}
}
