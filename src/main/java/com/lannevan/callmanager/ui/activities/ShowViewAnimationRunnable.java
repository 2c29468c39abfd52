package com.lannevan.callmanager.ui.activities;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.a.a.d;
import com.a.a.t;
import com.lannevan.callmanager.animation.AnimatorEndListener;
import com.lannevan.callmanager.utilities.ViewUtils;

/**
 * Posted by animateViewIn. It makes the view visible, then rotates it on the X axis from -70 to 20
 * to 0, overshooting before settling flat. The listener is optional and is attached only when it
 * is non-null.
 */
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
		d animatorSet = new d();
		t anim1 = t.a(view, "rotationX", -70f,
				20f, 0f);
		anim1.b(750);
		animatorSet.a(anim1);
		animatorSet.a(new AccelerateDecelerateInterpolator()); // Starts out slow, then gets fast, then slow again
		if(listener != null)
		{
			animatorSet.a(listener);
		}
		animatorSet.a();
	}
}
