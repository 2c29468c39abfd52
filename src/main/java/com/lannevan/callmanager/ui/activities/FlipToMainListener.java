package com.lannevan.callmanager.ui.activities;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lannevan.callmanager.animation.AnimatorEndListener;
import com.lannevan.callmanager.utilities.ViewUtils;

class FlipToMainListener extends AnimatorEndListener
{
    final AfterCallActivity activity;
    private final View view;

    FlipToMainListener(AfterCallActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(com.a.a.a animation)
    {
        // Reverse of FlipToOptionsListener: restores the main view and cancel button and hides the
        // options.
        ViewUtils.setViewVisible(activity.contactActionsLayout, false);
        ViewUtils.setViewVisible(activity.callSomeoneElseButton, false);
        ViewUtils.setViewVisible(view, true);
        ViewUtils.setViewVisible(activity.cancelActionButton, true);

        // rotate the shown views into place together
        com.a.a.d set = new com.a.a.d();
        // Starts at -90 to mirror the options flip, overshoots to 30 and 45, then settles at 0.
        com.a.a.a rotateAnimator1 = com.a.a.t
            .a(view, "rotationX", new float[]{-90, 30, 0})
            .b(400);
        com.a.a.a rotateAnimator2 = com.a.a.t
            .a(activity.cancelActionButton, "rotationX", new float[]{-90, 45, 0})
            .b(600);

        set.a(rotateAnimator1, rotateAnimator2);
        set.a(new AccelerateDecelerateInterpolator());
        set.a();
    }
}
