package com.lannevan.callmanager.ui.activities;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.lannevan.callmanager.animation.AnimatorEndListener;
import com.lannevan.callmanager.utilities.ViewUtils;

class AutocallIntroAnimationListener extends AnimatorEndListener {
    final AutocallActivity activity;

    AutocallIntroAnimationListener(AutocallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(com.a.a.a animation) {
        // The intro is hidden and the three cards are made visible first, so the cards can be seen
        // as they swing in.
        ViewUtils.setViewVisible(activity.introLayout, false);
        ViewUtils.setViewVisible(activity.firstCard, true);
        ViewUtils.setViewVisible(activity.secondCard, true);
        ViewUtils.setViewVisible(activity.thirdCard, true);
        com.a.a.d animatorSet = new com.a.a.d();
        // Each card swings about X from -90 degrees, overshoots, then settles at 0. The overshoot
        // grows from card to card: 30, 37, then 45 degrees.
        animatorSet.a(
                com.a.a.t.a(activity.firstCard, "rotationX",
                                new float[]{-90f, 30f, 0f}).b(400),
                com.a.a.t.a(activity.secondCard, "rotationX",
                                new float[]{-90f, 37f, 0f}).b(600),
                com.a.a.t.a(activity.thirdCard, "rotationX",
                                new float[]{-90f, 45f, 0f}).b(800));
        animatorSet.a(new AccelerateDecelerateInterpolator());
        animatorSet.a();
    }
}
