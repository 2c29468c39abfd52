package com.lannevan.callmanager.ui.activities;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.lannevan.callmanager.animation.AnimatorEndListener;
import com.lannevan.callmanager.utilities.ViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class AutocallIntroAnimationListener extends AnimatorEndListener {
    final AutocallActivity activity;

    AutocallIntroAnimationListener(AutocallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The start button is hidden and the three buttons are made visible first, so they can be seen
        // as they swing in.
        ViewUtils.setViewVisible(activity.startButton, false);
        ViewUtils.setViewVisible(activity.yesButton, true);
        ViewUtils.setViewVisible(activity.laterButton, true);
        ViewUtils.setViewVisible(activity.skipButton, true);
        AnimatorSet animatorSet = new AnimatorSet();
        // Each button swings about X from -90 degrees, overshoots, then settles at 0. The overshoot
        // grows from button to button: 30, 37, then 45 degrees.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(activity.yesButton, "rotationX",
                                new float[]{-90f, 30f, 0f}).setDuration(400),
                ObjectAnimator.ofFloat(activity.laterButton, "rotationX",
                                new float[]{-90f, 37f, 0f}).setDuration(600),
                ObjectAnimator.ofFloat(activity.skipButton, "rotationX",
                                new float[]{-90f, 45f, 0f}).setDuration(800));
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }
}
