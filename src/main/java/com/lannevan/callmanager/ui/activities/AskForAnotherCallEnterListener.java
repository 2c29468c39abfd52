/*
 * Runs only when the animator it is attached to finishes. Until then no outside-click view is
 * registered, so taps on the background are wired after the entry animation and not during it.
 */
package com.lannevan.callmanager.ui.activities;

import com.lannevan.callist.R;
import com.lannevan.callmanager.animation.AnimatorEndListener;
import com.nineoldandroids.animation.Animator;

/**
 * Animator listener that hands this screen's background layout id to setOutsideClickView.
 */
class AskForAnotherCallEnterListener extends AnimatorEndListener {
    final AskForAnotherCallActivity activity;

    AskForAnotherCallEnterListener(AskForAnotherCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.setOutsideClickView(R.id.askForAnotherCall_backgroundLayout);
    }
}
