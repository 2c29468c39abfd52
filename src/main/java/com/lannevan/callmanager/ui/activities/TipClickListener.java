/*
 * Plays the tip bubble's exit when it is pressed. It logs the press with the tip's title, then
 * animates the bubble away and hands off to HideTipAnimationListener.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.tips.Tip;

class TipClickListener implements View.OnClickListener {
	
		final MainTipListener tipListener;
		private final Tip tip;
		private final View view;
		
		TipClickListener(final MainTipListener tipListener, final Tip tip, final View view)
		{
			this.tipListener = tipListener;
			this.tip = tip;
			this.view = view;
		}
		
		@Override
		public void onClick(View v) {
			AnalyticsTracker.sendEventWithLabel(tipListener.activity, "tips", "tip bubble pressed", tip.getTitle());

			AnimatorSet animatorSet = new AnimatorSet();
	        // Over 400 ms the bubble grows to 1.07 times its size, shrinks to 0 and turns one full
	        // circle. HideTipAnimationListener then hides the view and marks the tip shown.
	        animatorSet.playTogether(ObjectAnimator.ofFloat(this.view, "scaleX", 1f,  1.07f, 0f),
	                      ObjectAnimator.ofFloat(this.view, "scaleY", 1f,  1.07f, 0f),
	                      ObjectAnimator.ofFloat(this.view, "rotation", 0f, 360f));
	        animatorSet.addListener(new HideTipAnimationListener(this, view, tip));
	        animatorSet.setDuration(400).start();
		}
}
