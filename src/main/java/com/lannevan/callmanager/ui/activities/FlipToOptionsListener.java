package com.lannevan.callmanager.ui.activities;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lannevan.callmanager.animation.AnimatorEndListener;
import com.lannevan.callmanager.utilities.ViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class FlipToOptionsListener extends AnimatorEndListener
{
    final AfterCallActivity activity;
    private final View view;

    FlipToOptionsListener(AfterCallActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // Reverse of FlipToMainListener: shows the state view and cancel button and hides the main
        // actions.
        ViewUtils.setViewVisible(activity.contactActionsLayout, false);
        ViewUtils.setViewVisible(activity.callSomeoneElseButton, false);
        ViewUtils.setViewVisible(view, true);
        ViewUtils.setViewVisible(activity.cancelActionButton, true);

        // rotate the shown views into place together
        AnimatorSet set = new AnimatorSet();
        // Starts at -90 to mirror the main flip, overshoots to 30 and 45, then settles at 0.
        Animator rotateAnimator1 = ObjectAnimator
            .ofFloat(view, "rotationX", new float[]{-90, 30, 0})
            .setDuration(400);
        Animator rotateAnimator2 = ObjectAnimator
            .ofFloat(activity.cancelActionButton, "rotationX", new float[]{-90, 45, 0})
            .setDuration(600);

        set.playTogether(rotateAnimator1, rotateAnimator2);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }
}
