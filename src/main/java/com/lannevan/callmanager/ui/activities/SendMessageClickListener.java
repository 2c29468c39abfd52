/*
 * Opens the send-message options screen for the popup's phone number, with a predefined message
 * set chosen by popup type, then closes the popup with a fade.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.lannevan.callmanager.adapters.SendMessageOptionsAdapter.EPredefinedMessagesType;
import com.lannevan.callmanager.analytics.AnalyticsTracker;

class SendMessageClickListener implements View.OnClickListener
{
    final AfterCallActivity activity;

    SendMessageClickListener(AfterCallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AnalyticsTracker.sendEvent(activity, "after call popup", "send message via pressed");

        // get predefined messages type
        EPredefinedMessagesType messagesType = null;
        // popupType 0, 1 and 2 pick the missed-call, can't-reach and short-call sets; any other
        // value, for example 3, gets NO_PREDEFINED_MESSAGED.
        switch (activity.popupType)
        {
            case 0:
                messagesType = EPredefinedMessagesType.MISSED_CALL;
                break;
            case 1:
                messagesType = EPredefinedMessagesType.CANT_REACH;
                break;
            case 2:
                messagesType = EPredefinedMessagesType.SHORT_CALL;
                break;
            default:
                messagesType = EPredefinedMessagesType.NO_PREDEFINED_MESSAGED;
                break;
        }

        // send message
        SendMessageOptionsDialogActivity.start(activity, activity.phoneNumber, false, messagesType);
        activity.finishWithFade();
    }
}
