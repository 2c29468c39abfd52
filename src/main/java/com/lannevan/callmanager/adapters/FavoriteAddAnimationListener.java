package com.lannevan.callmanager.adapters;

import android.view.animation.DecelerateInterpolator;

import com.lannevan.callist.R;
import com.lannevan.callmanager.animation.AnimatorEndListener;

/**
 * Finishes the add animation once the first flip has ended.
 */
class FavoriteAddAnimationListener extends AnimatorEndListener
{

	final FavoriteAddClickListener clickListener;
	
	FavoriteAddAnimationListener(FavoriteAddClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
	
	// called when the flip-out animation ends
	@Override
	public void b(com.a.a.a animation)
	{
		// The text changes while the view is turned edge-on at 90 degrees, so the swap isn't
		// visible.
		clickListener.owner.addView.setText(clickListener.owner.owner.activity.getString(R.string.common_added));
		com.a.a.d animatorSet = new com.a.a.d();
		// Flips back in from -90 degrees and fades to 0.5 alpha. This matches the look
		// FavoriteViewHolder gives rows already added.
		animatorSet.a(com.a.a.t.a(clickListener.owner.addView, "rotationX", new float[] { -90,60,0 }), 
				 com.a.a.t.a(clickListener.owner.addView, "alpha", new float[] { 1,0.5f }));

		animatorSet.a(new DecelerateInterpolator());
		animatorSet.c(700).a();
	}

}
