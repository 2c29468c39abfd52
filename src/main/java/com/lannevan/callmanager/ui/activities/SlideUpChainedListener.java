package com.lannevan.callmanager.ui.activities;

import com.a.a.a;
import com.lannevan.callmanager.animation.AnimatorEndListener;

class SlideUpChainedListener extends AnimatorEndListener {
	
	final ChooseConfigSlideUpListener parent;
	
	SlideUpChainedListener(final ChooseConfigSlideUpListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void b(a animation1) {
		// this triggers the timeout
		parent.activity.startTimeout();
		// this resets the timeout
		parent.activity.stopTimeout();					
	}   
}
