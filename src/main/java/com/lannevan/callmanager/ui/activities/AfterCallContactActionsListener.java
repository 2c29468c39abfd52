/*
 * Click handler that switches its AfterCallActivity to the CONTACT_ACTIONS state through setState.
 * It keeps no state beyond the activity reference.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

class AfterCallContactActionsListener implements View.OnClickListener {
    final AfterCallActivity activity;

    AfterCallContactActionsListener(AfterCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setState(AfterCallActionType.CONTACT_ACTIONS);
    }
}
