/*
 * Handles a tap on a favorite suggestion's add button. On the first tap for a number, it records
 * the number in the adapter's shared addedNumbers set. It saves the favorite on a background
 * thread and starts a flip animation that FavoriteAddAnimationListener finishes. It also sends an
 * analytics event.
 */
package com.lannevan.callmanager.adapters;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.callist.ContactInfo;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class FavoriteAddClickListener implements View.OnClickListener
{
	final FavoriteViewHolder owner;
	private final String number;
	private final ContactInfo contact;

	FavoriteAddClickListener(FavoriteViewHolder owner, String number, ContactInfo contactInfo)
	{
		super();
		this.owner = owner;
		this.number = number;
		this.contact = contactInfo;
	}

	@Override
	public void onClick(View v)
	{
		// The number is added to the set before the save finishes. Any rebind of this row then
		// shows the added state at once, and repeat taps do nothing.
		if( !owner.owner.addedNumbers.contains(number) )
		{
			owner.owner.addedNumbers.add(number);
			
			// The save runs on a new plain thread. Nothing waits for it or reports whether it
			// succeeded.
			new Thread(new FavoriteSaveTask(this,contact)).start();

			// Clearing the listener and disabling the view stops a second tap while the animation
			// runs.
			owner.addView.setOnClickListener(null);
			owner.addView.setEnabled(false);
			AnimatorSet animatorSet = new AnimatorSet();
			// The view turns from 0 to 90 degrees in 300 ms, accelerating. The listener added
			// below finishes the flip.
			animatorSet.playTogether(ObjectAnimator.ofFloat(owner.addView, "rotationX", new float[] { 0,90 }));
			animatorSet.setInterpolator(new AccelerateInterpolator());
			animatorSet.addListener(new FavoriteAddAnimationListener(this));
			animatorSet.setDuration(300).start();
			
			AnalyticsTracker.sendEventWithLabel(owner.owner.activity,"add items screen","add item pressed","favorites item");
		}
	}
	
}
