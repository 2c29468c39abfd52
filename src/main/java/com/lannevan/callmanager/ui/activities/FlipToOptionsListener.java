package com.lannevan.callmanager.ui.activities;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lannevan.callmanager.animation.AnimatorEndListener;
import com.lannevan.callmanager.utilities.ViewUtils;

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
    public void onAnimationEnd(com.a.a.a animation)
    {
        // Visibility is swapped before rotating, so the shown views start edge-on at 90 degrees
        // and turn into place.
        ViewUtils.setViewVisible(activity.contactActionsLayout, true);
        ViewUtils.setViewVisible(activity.callSomeoneElseButton, true);
        ViewUtils.setViewVisible(view, false);
        ViewUtils.setViewVisible(activity.cancelActionButton, false);

        // rotate the shown views into place together
        com.a.a.d set = new com.a.a.d();
        // Overshoots to -30 and -45 before settling at 0, the mirror of FlipToMainListener.
        com.a.a.a rotateAnimator1 = com.a.a.t
            .a(activity.contactActionsLayout, "rotationX", new float[]{90, -30, 0})
            .b(400);
        com.a.a.a rotateAnimator2 = com.a.a.t
            .a(activity.callSomeoneElseButton, "rotationX", new float[]{90, -45, 0})
            .b(600);

        set.a(rotateAnimator1, rotateAnimator2);
        set.a(new AccelerateDecelerateInterpolator());
        set.a();
    }
}
