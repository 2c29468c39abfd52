package com.lannevan.callmanager.ui.activities;

import com.lannevan.callist.R;
import com.lannevan.callmanager.animation.AnimatorEndListener;

/**
 * Animator listener that hands this screen's background layout id to fadeBackground.
 */
class AskToCreateContactEnterListener extends AnimatorEndListener {
    final AskToCreateContactActivity activity;

    AskToCreateContactEnterListener(AskToCreateContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(com.a.a.a animation) {
        activity.fadeBackground(R.id.askToAddContact_backgroundLayout);
    }
}
