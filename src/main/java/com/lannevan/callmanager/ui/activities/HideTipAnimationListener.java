/*
 * When the tip's hide animation ends, hides the tip view. It then marks the tip as shown, using
 * the MainActivity reached through the click listener and the tip listener.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.lannevan.callmanager.animation.AnimatorEndListener;
import com.lannevan.callmanager.tips.Tip;
import com.lannevan.callmanager.utilities.ViewUtils;

class HideTipAnimationListener extends AnimatorEndListener{
	
	final TipClickListener tipClickListener;
	private final View view;
	private final Tip tip;
	
	HideTipAnimationListener(final TipClickListener tipClickListener, final View view, final Tip tip)
	{
		this.tipClickListener = tipClickListener;
		this.view = view;
		this.tip = tip;
	}
	
	@Override
    public void onAnimationEnd(Animator animation) {
        ViewUtils.setViewVisible(view, false);
        tip.markShown(tipClickListener.tipListener.activity);
    }
}
