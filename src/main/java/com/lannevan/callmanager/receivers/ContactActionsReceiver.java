/*
 * Turns broadcast extras into a contact action. onReceive reads a contact id, a phone number and
 * an action id, then starts a call, a message chooser, the contact card or a contact insert.
 * dispatchAnalytics then reports the chosen action. Subclasses reuse both methods and pass the
 * action ids they do not handle to onReceive here.
 */
package com.lannevan.callmanager.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.ui.activities.SendMessageOptionsDialogActivity;
import com.lannevan.callmanager.utilities.IntentUtils;
import com.lannevan.callmanager.utilities.Logger;

public class ContactActionsReceiver extends BroadcastReceiver {

    /**
     * Sends an event only when both the action and the category extra are non-empty. The label
     * extra may be absent and is passed on as is.
     */
    protected void dispatchAnalytics(Context context, Intent intent, String action) {
        if (!TextUtils.isEmpty(action)) {
            String category = intent.getStringExtra("com.lannevan.callmanager.EXTRA_ANALYTICS_CATEGORY");
            if (!TextUtils.isEmpty(category)) {
                String label = intent.getStringExtra("com.lannevan.callmanager.EXTRA_ANALYTICS_LABEL");
                AnalyticsTracker.sendEventWithLabel(context, category, action, label);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A default of -1 marks a missing extra, but only the action id is checked against it.
        long contactId = intent.getLongExtra("com.lannevan.callmanager.EXTRA_LIST_ITEM_CONTACT_ID", -1);
        String contactPhoneNumber = intent.getStringExtra("com.lannevan.callmanager.EXTRA_CONTACT_PHONE_NUMBER");
        int actionId = intent.getIntExtra("com.lannevan.callmanager.EXTRA_LIST_ITEM_ACTION_ID", -1);

        if (Logger.isLoggable(2048)) Logger.logDebug("contactId:" + contactId + " , contactPhoneNumber:" + contactPhoneNumber + " , actionId:" + actionId);

        // Every action requires a phone number, even the contact card, which uses only contactId.
        if (!TextUtils.isEmpty(contactPhoneNumber) && actionId != -1) {
            String analyticsEventAction = "";
            switch (actionId) {
                case 1:
                    IntentUtils.callNumber(context, contactPhoneNumber, true);
                    analyticsEventAction = "call";
                    break;
                case 2:
                    SendMessageOptionsDialogActivity.start(context, contactPhoneNumber, true);
                    analyticsEventAction = "send message via";
                    break;
                case 3:
                    IntentUtils.openContact(context, contactId, true);
                    analyticsEventAction = "see contact card";
                    break;
                case 4:
                    IntentUtils.insertContact(context, contactPhoneNumber, true);
                    analyticsEventAction = "add contact";
                    break;
            }

            // An action id outside 1 to 4 leaves the action empty, so no event is sent.
            dispatchAnalytics(context, intent, analyticsEventAction);
        }
    }
}
