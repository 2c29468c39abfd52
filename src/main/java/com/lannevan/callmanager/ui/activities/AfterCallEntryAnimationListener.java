/*
 * When the after-call popup's entry animation ends, calls showFtueTips and registers the
 * background layout as the outside-click view. Neither step runs while the popup is still
 * animating in.
 */
package com.lannevan.callmanager.ui.activities;

import com.lannevan.callist.R;
import com.lannevan.callmanager.animation.AnimatorEndListener;
import com.nineoldandroids.animation.Animator;

class AfterCallEntryAnimationListener extends AnimatorEndListener
{
    final AfterCallActivity activity;

    AfterCallEntryAnimationListener(AfterCallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        activity.showFtueTips();
        activity.setOutsideClickView(R.id.afterCall_backgroundLayout);
    }
}
