package com.lannevan.callmanager.ui.activities;

import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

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
        com.a.a.d iconTitleSet = new com.a.a.d();
        // The icon enters from the left (-100) and the title from the right (100). Both fade from
        // 0 to 1 and end at their layout positions.
        iconTitleSet.a(
                com.a.a.t.a(iconView, "alpha", new float[]{0f, 1f}),
                com.a.a.t.a(iconView, "translationX", new float[]{-100, 0}),
                com.a.a.t.a(titleView, "alpha", new float[]{0f, 1f}),
                com.a.a.t.a(titleView, "translationX", new float[]{100, 0}));
        iconTitleSet.a(new OvershootInterpolator());
        iconTitleSet.c(1000).a();

        // show rotation view after a delay
        com.a.a.d set = new com.a.a.d();
        // rotationX swings -90, 100, -40, 20 and settles at 0, with each overshoot smaller than
        // the last.
        com.a.a.a rotateXAnimator = com.a.a.t
            .a(rotatingView, "rotationX", new float[]{-90, 100, -40, 20, 0})
            .b(1200);
        com.a.a.a fadeAnimator = com.a.a.t
            .a(rotatingView, "alpha", new float[]{0, 1})
            .b(500);
        set.a(rotateXAnimator, fadeAnimator);
        set.b(900);

        set.a();
    }
}
