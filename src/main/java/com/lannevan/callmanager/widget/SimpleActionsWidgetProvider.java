/*
 * Drives the simple actions widget, a row of four buttons with no list and no saved state.
 * onUpdate gives each instance's buttons pending broadcasts to this provider, each with its own
 * action. onReceive maps the action back to a step: it logs an analytics event, then opens the
 * add-items screen, the contact chooser for a call, the dialer through IntentUtils, or the main
 * activity. onEnabled and onDeleted set a preference flag and log analytics.
 */
package com.lannevan.callmanager.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.database.PreferenceStore;
import com.lannevan.callmanager.ui.activities.AddItemsActivity;
import com.lannevan.callmanager.ui.activities.MainActivity;
import com.lannevan.callmanager.ui.activities.OpenContactChooserForCallActivity;
import com.lannevan.callmanager.utilities.IntentUtils;
import com.lannevan.callmanager.utilities.Logger;

public class SimpleActionsWidgetProvider extends AppWidgetProvider {

    public SimpleActionsWidgetProvider() {
    }

    /*
     * Called when widgets are deleted.
     */
    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
        if (Logger.isLoggable(128)) {
            Logger.logCalled();
        }

        // Deletion and the first addition both set the flag to true, so it marks that this widget
        // has existed at some point.
        markSimpleActionsWidgetAdded();
        AnalyticsTracker.sendEvent(context, "simple actions widget", "widget deleted");
        super.onDeleted(context, appWidgetIds);
    }

    /*
     * Called when the first widget instance is added.
     */
    @Override
    public void onEnabled(final Context context) {
        if (Logger.isLoggable(128)) {
            Logger.logCalled();
        }

        markSimpleActionsWidgetAdded();
        AnalyticsTracker.sendEvent(context, "simple actions widget", "widget added");
        super.onEnabled(context);
    }

    /*
     * Handles the button presses of the widget.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Logger.isLoggable(128)) {
            Logger.logDebug("action:" + action);
        }

        // Each known action logs its event before starting its screen; any other action, such as a
        // standard widget broadcast, skips this chain.
        if (action.equals("com.lannevan.callmanager.ACTION_ADD_TO_CALLIST")) {
            AnalyticsTracker.sendEvent(context, "simple actions widget", "add to callist pressed");
            // Starting an activity from a non-activity context requires a new task.
            Intent i = new Intent(context, AddItemsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if (action.equals("com.lannevan.callmanager.ACTION_SEARCH_AND_CALL")) {
            AnalyticsTracker.sendEvent(context, "simple actions widget", "search and call pressed");
            Intent i = new Intent(context, OpenContactChooserForCallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if (action.equals("com.lannevan.callmanager.ACTION_OPEN_DIALER")) {
            AnalyticsTracker.sendEvent(context, "simple actions widget", "open dialer pressed");
            // Unlike the other three steps, this one hands off to IntentUtils instead of starting
            // an activity here.
            IntentUtils.dialNumber(context, "", true);
        } else if (action.equals("com.lannevan.callmanager.ACTION_OPEN_APP")) {
            AnalyticsTracker.sendEvent(context, "simple actions widget", "open app pressed");
            Intent i = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

        // The superclass turns update, enable and delete broadcasts into the callbacks in this
        // class.
        super.onReceive(context, intent);
    }

    /*
     * Called when the widgets need to be updated.
     */
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        if (Logger.isLoggable(128)) {
            Logger.logCalled();
        }

        updateWidgets(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Updates the given widget instances.
     * 
     * @param context
     *            Our context.
     * @param appWidgetManager
     *            The widget manager to update.
     * @param appWidgetIds
     *            All app widget IDs.
     */
    private void updateWidgets(final Context context, final AppWidgetManager appWidgetManager,
            final int[] appWidgetIds) {
        if (Logger.isLoggable(128)) {
            Logger.logCalled();
        }

        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Updates a single widget instance.
     */
    private void updateWidget(final Context context, final AppWidgetManager appWidgetManager, int appWidgetId) {
        if (Logger.isLoggable(128)) {
            Logger.logDebug("appWidgetId:" + appWidgetId);
        }

        // The layout is rebuilt in full each time and replaces whatever the instance showed.
        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget_simple_action_main_layout);

        Intent intent = new Intent(context, SimpleActionsWidgetProvider.class);
        intent.setAction("com.lannevan.callmanager.ACTION_ADD_TO_CALLIST");
        // The four intents differ only by action, which keeps their pending intents apart. The
        // widget id as request code separates instances, and FLAG_UPDATE_CURRENT reuses an
        // existing pending intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        widget.setOnClickPendingIntent(R.id.simpleActionsWidget_addToCallistTV, pendingIntent);

        intent = new Intent(context, SimpleActionsWidgetProvider.class);
        intent.setAction("com.lannevan.callmanager.ACTION_SEARCH_AND_CALL");
        pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        widget.setOnClickPendingIntent(R.id.simpleActionsWidget_searchButtonIV, pendingIntent);

        intent = new Intent(context, SimpleActionsWidgetProvider.class);
        intent.setAction("com.lannevan.callmanager.ACTION_OPEN_DIALER");
        pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        widget.setOnClickPendingIntent(R.id.simpleActionsWidget_openDialerButtonIV, pendingIntent);

        intent = new Intent(context, SimpleActionsWidgetProvider.class);
        intent.setAction("com.lannevan.callmanager.ACTION_OPEN_APP");
        pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        widget.setOnClickPendingIntent(R.id.simpleActionsWidget_openAppTV, pendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, widget);
    }

    /**
     * Uses its own key in userPrefs, separate from the tabs widget's flag.
     */
    private void markSimpleActionsWidgetAdded() {
        final String userPrefsName = "userPrefs";
        final String widgetEverAddedPrefKey = "prefSimpleActionsWidgetEverAdded";
        PreferenceStore.getInstance().putBoolean(userPrefsName, widgetEverAddedPrefKey, true);
    }
}
