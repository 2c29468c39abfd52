/*
 * Second half of the add button's flip. It runs when the 300 ms turn to 90 degrees ends. It
 * changes the label to the added text, turns the view from -90 through 60 to 0 degrees and fades
 * it from full to half opacity over 700 ms.
 */
package com.lannevan.callmanager.adapters;

import android.view.animation.DecelerateInterpolator;

import com.lannevan.callist.R;
import com.lannevan.callmanager.animation.AnimatorEndListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class FavoriteAddAnimationListener extends AnimatorEndListener
{

	final FavoriteAddClickListener clickListener;
	
	FavoriteAddAnimationListener(FavoriteAddClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
	
	// called when the flip-out animation ends
	@Override
	public void onAnimationEnd(Animator animation)
	{
		// The text changes while the view is edge-on at 90 degrees, where the first animation
		// stopped.
		clickListener.owner.addView.setText(clickListener.owner.owner.activity.getString(R.string.common_added));
		AnimatorSet animatorSet = new AnimatorSet();
		// The 0.5 end alpha matches the alpha FavoriteViewHolder gives rows that are already
		// added.
		animatorSet.playTogether(ObjectAnimator.ofFloat(clickListener.owner.addView, "rotationX", new float[] { -90,60,0 }), 
				 ObjectAnimator.ofFloat(clickListener.owner.addView, "alpha", new float[] { 1,0.5f }));

		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.setDuration(700).start();
	}

}
