/*
 * Adds notification actions numbered 1000 to 1005 to the contact action receiver. Each one closes
 * system dialogs, cancels the notification that sent it if one is named, then opens an app screen
 * or the dialer and reports an analytics event. Any other action id goes to the parent, so a
 * notification button can also call or message a number using ids 1 to 4.
 */
package com.lannevan.callmanager.receivers;

import android.content.Context;
import android.content.Intent;

import com.lannevan.callmanager.ui.activities.AddItemsActivity;
import com.lannevan.callmanager.ui.activities.AskForAnotherCallActivity;
import com.lannevan.callmanager.ui.activities.DialogHolderActivity;
import com.lannevan.callmanager.ui.activities.MainActivity;
import com.lannevan.callmanager.ui.activities.OpenContactChooserForCallActivity;
import com.lannevan.callmanager.utilities.IntentUtils;
import com.lannevan.callmanager.utilities.Logger;
import com.lannevan.callmanager.utilities.NotificationHelper;

public class OngoingNotificationActionsReceiver extends ContactActionsReceiver {

    /**
     * Broadcasting ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade, so the screen
     * that is launched next is visible straight away.
     */
    protected void dismissSystemDialogs(Context context) {
        Intent closeSystemDialogsIntent = new Intent();
        closeSystemDialogsIntent.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(closeSystemDialogsIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int actionId = intent.getIntExtra("com.lannevan.callmanager.EXTRA_LIST_ITEM_ACTION_ID", -1);

        // Without an action id nothing happens at all, neither dialog dismissal nor parent
        // handling.
        if (actionId != -1) {

            if (Logger.isLoggable(2048)) Logger.logDebug("actionId:" + actionId);

            dismissSystemDialogs(context);

            // Senders that want their notification removed put its id here. 0 is a valid
            // notification id, which is why the check is > -1 rather than > 0.
            int notificationIdToCancel = intent.getIntExtra("com.lannevan.callmanager.EXTRA_NOTIFICATION_ID_TO_CANCEL", -1);
            if (notificationIdToCancel > -1) {
                NotificationHelper.cancelNotification(context, notificationIdToCancel);
            }

            String analyticsEventAction = "";
            Intent launcherActivityIntent;
            switch (actionId) {
                case 1001:
                    analyticsEventAction = "add contact";
                    launcherActivityIntent = new Intent(context, AddItemsActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                    // activity, and starting an activity from it without this flag fails.
                    launcherActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launcherActivityIntent);
                    break;
                case 1002:
                    analyticsEventAction = "search contact for call pressed";
                    launcherActivityIntent = new Intent(context, OpenContactChooserForCallActivity.class);
                    launcherActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launcherActivityIntent);
                    break;
                case 1003:
                    analyticsEventAction = "open dialer pressed";
                    IntentUtils.dialNumber(context, "", true);
                    break;
                case 1000:
                    analyticsEventAction = "open app pressed";
                    launcherActivityIntent = new Intent(context, MainActivity.class);
                    launcherActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launcherActivityIntent);
                    break;
                case 1005:
                    analyticsEventAction = "show callist popup clicked";
                    launcherActivityIntent = new Intent(context, AskForAnotherCallActivity.class);
                    launcherActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launcherActivityIntent.putExtra("extraType", 2);
                    context.startActivity(launcherActivityIntent);
                    break;
                case 1004:
                    analyticsEventAction = "hide notification clicked";
                    launcherActivityIntent = new Intent(context, DialogHolderActivity.class);
                    launcherActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launcherActivityIntent.putExtra("extraDialogType", 0);
                    context.startActivity(launcherActivityIntent);
                    break;
                // The parent reads the extras again and sends its own analytics. Returning here
                // stops this method from also sending an event with an empty action. By this point
                // dialogs are already closed and the notification is already cancelled.
                default:
                    //simply pass it to the parent class
                    super.onReceive(context, intent);
                    return;
            }

            // Example: action 1002 arriving with a category extra sends the event "search contact
            // for call pressed" under that category.
            dispatchAnalytics(context, intent, analyticsEventAction);
        }
    }
}
