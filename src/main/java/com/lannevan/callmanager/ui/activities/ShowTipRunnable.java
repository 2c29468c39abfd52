/*
 * Makes the tip bubble visible, plays the bounce animation on it and logs a tip-viewed event with
 * the tip's title. MainTipListener posts it with a delay.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.tips.Tip;
import com.lannevan.callmanager.utilities.BounceAnimator;
import com.lannevan.callmanager.utilities.ViewUtils;

class ShowTipRunnable implements Runnable {
	
	final MainTipListener tipListener;
	private final View view;
	private final Tip tip;
	
	ShowTipRunnable(final MainTipListener tipListener, final View view, final Tip tip)
	{
		this.tipListener = tipListener;
		this.view = view;
		this.tip = tip;
	}
	
	@Override
	public void run() {
		ViewUtils.setViewVisible(view, true);
		BounceAnimator.animateBounce(view, view, true);
		AnalyticsTracker.sendEventWithLabel(tipListener.activity, "tips", "tip bubble viewed", tip.getTitle());
	}
}
