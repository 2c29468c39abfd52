/*
 * When the first flip animation ends, shows the popup's contact actions and call-someone-else
 * button and hides the given view and the cancel button. It then rotates the two shown views about
 * the X axis into place.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lannevan.callmanager.animation.AnimatorEndListener;
import com.lannevan.callmanager.utilities.ViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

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
    public void onAnimationEnd(Animator animation)
    {
        // Visibility is switched before the rotation starts, so the views enter edge-on at 90
        // degrees instead of appearing flat at once.
        ViewUtils.setViewVisible(activity.contactActionsLayout, true);
        ViewUtils.setViewVisible(activity.callSomeoneElseButton, true);
        ViewUtils.setViewVisible(view, false);
        ViewUtils.setViewVisible(activity.cancelActionButton, false);

        // rotate the shown views into place together
        AnimatorSet set = new AnimatorSet();
        // Overshoots to -30 and -45 before settling at 0, the mirror of FlipToOptionsListener.
        Animator rotateAnimator1 = ObjectAnimator
            .ofFloat(activity.contactActionsLayout, "rotationX", new float[]{90, -30, 0})
            .setDuration(400);
        Animator rotateAnimator2 = ObjectAnimator
            .ofFloat(activity.callSomeoneElseButton, "rotationX", new float[]{90, -45, 0})
            .setDuration(600);

        // The button's 600 ms rotation runs alongside the layout's 400 ms one, so the button
        // settles 200 ms later.
        set.playTogether(rotateAnimator1, rotateAnimator2);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }
}
