/*
 * Used as the end listener of the slide-out animation: when it finishes, it makes the owner's
 * content view invisible through ViewUtils.
 */
package com.lannevan.callmanager.ui.components;

import com.lannevan.callmanager.animation.AnimatorEndListener;
import com.lannevan.callmanager.utilities.ViewUtils;
import com.nineoldandroids.animation.Animator;

class HideOnEndListener extends AnimatorEndListener {
    final AutoDismissComponent owner;

    HideOnEndListener(AutoDismissComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Running only at the end of the animation keeps the content visible while it fades, then
        // passes false and true to setViewVisibleAndEnabled.
        ViewUtils.setViewVisibleAndEnabled(owner.contentView, false, true);
    }
}
