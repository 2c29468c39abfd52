/*
 * Plays the welcome screen's entry animation. The icon and title fade in while sliding toward each
 * other from 100 px on either side. After a delay, a third view flips into place about its X axis
 * while fading in.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class WelcomeAnimationRunnable implements Runnable
{
    private final View iconView;
    private final TextView titleView;
    private final View rotatingView;
    final WelcomeScreenActivity activity;

    WelcomeAnimationRunnable(WelcomeScreenActivity activity, View iconView, TextView titleView, View rotatingView)
    {
        this.activity = activity;
        this.iconView = iconView;
        this.titleView = titleView;
        this.rotatingView = rotatingView;
    }

    @Override
    public void run()
    {
        // show icon & title simultaneously
        AnimatorSet iconTitleSet = new AnimatorSet();
        iconTitleSet.playTogether(
                ObjectAnimator.ofFloat(iconView, "alpha", new float[]{0f, 1f}),
                ObjectAnimator.ofFloat(iconView, "translationX", new float[]{-100, 0}),
                ObjectAnimator.ofFloat(titleView, "alpha", new float[]{0f, 1f}),
                ObjectAnimator.ofFloat(titleView, "translationX", new float[]{100, 0}));
        // The overshoot interpolator carries both slides past 0 before they settle.
        iconTitleSet.setInterpolator(new OvershootInterpolator());
        iconTitleSet.setDuration(1000).start();

        // show rotation view after a delay
        AnimatorSet set = new AnimatorSet();
        Animator rotateXAnimator = ObjectAnimator
            .ofFloat(rotatingView, "rotationX", new float[]{-90, 100, -40, 20, 0})
            .setDuration(1200);
        Animator fadeAnimator = ObjectAnimator
            .ofFloat(rotatingView, "alpha", new float[]{0, 1})
            .setDuration(500);
        set.playTogether(rotateXAnimator, fadeAnimator);
        // With a 900 ms start delay, the flip begins before the 1000 ms icon and title animation
        // ends, so the two overlap for 100 ms. The flip then runs to 2100 ms, and its fade ends at
        // 1400 ms.
        set.setStartDelay(900);

        set.start();
    }
}
