/*
 * Continue button on the welcome screen; a click only calls the activity's openTutorial.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

class WelcomeContinueClickListener implements View.OnClickListener
{
    final WelcomeScreenActivity activity;

    WelcomeContinueClickListener(WelcomeScreenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.openTutorial();
    }
}
