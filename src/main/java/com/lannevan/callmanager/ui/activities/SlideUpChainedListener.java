/*
 * When the title slide-up ends, starts the next two steps of the ChooseConfigActivity intro
 * through the parent listener's activity.
 */
package com.lannevan.callmanager.ui.activities;

import com.nineoldandroids.animation.Animator;
import com.lannevan.callmanager.animation.AnimatorEndListener;

class SlideUpChainedListener extends AnimatorEndListener {
	
	final ChooseConfigSlideUpListener parent;
	
	SlideUpChainedListener(final ChooseConfigSlideUpListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		// flips the buttons in
		parent.activity.showButtons();
		// then slides the change-mind text up
		parent.activity.showChangeMindDelayed();					
	}   
}
