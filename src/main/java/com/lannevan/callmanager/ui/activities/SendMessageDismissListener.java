/*
 * Closes the send-message options screen on click, with no result or analytics event.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

class SendMessageDismissListener implements View.OnClickListener
{
    final SendMessageOptionsDialogActivity activity;

    SendMessageDismissListener(SendMessageOptionsDialogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
