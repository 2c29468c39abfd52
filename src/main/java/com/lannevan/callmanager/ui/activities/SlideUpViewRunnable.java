package com.lannevan.callmanager.ui.activities;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.a.a.d;
import com.a.a.t;

class SlideUpViewRunnable implements Runnable {
	
	final ChooseConfigActivity activity;
	
	SlideUpViewRunnable(final ChooseConfigActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The footer is made visible before it animates, so the slide is seen. It moves from 150
		// px below its place up to 0.
		activity.footerView.setVisibility(View.VISIBLE);
		d animatorSet = new d();
		t anim1 = t.a(activity.footerView, "translationY", 150f, 0f);
		animatorSet.a(anim1);
		animatorSet.a(new AccelerateDecelerateInterpolator()); // Starts out slow, then gets fast, then slow again
		animatorSet.c(300);
		animatorSet.a();									
	}
}
