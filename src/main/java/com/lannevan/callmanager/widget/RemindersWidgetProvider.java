/*
 * Drives the tabs widget. onUpdate builds each instance's views: it wires three tab buttons to
 * broadcasts back to this provider, the list to RemindersWidgetService, and list clicks to a
 * template broadcast. The selected tab is stored per widget id in shared preferences. A tab press
 * saves the new type, restyles the tabs with a partial update and asks the list to reload, which
 * makes RemindersWidgetFactory read the type again. Type 1 is favorites and the default, 2
 * reminders, 3 recent. List clicks arrive here with fill-in extras and go on to
 * ContactActionsReceiver. A refresh broadcast reloads every instance's list, and below API 14 a
 * not-supported layout is shown instead.
 */
package com.lannevan.callmanager.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.lannevan.callist.R;
import com.lannevan.callmanager.analytics.AnalyticsTracker;
import com.lannevan.callmanager.database.PreferenceStore;
import com.lannevan.callmanager.receivers.ContactActionsReceiver;
import com.lannevan.callmanager.ui.activities.MainActivity;
import com.lannevan.callmanager.utilities.AppUtils;
import com.lannevan.callmanager.utilities.Logger;

import java.text.MessageFormat;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class RemindersWidgetProvider extends AppWidgetProvider {
    /**
     * Preference file shared by getWidgetType and saveWidgetType, which build their keys the same
     * way.
     */
    private final static String WIDGET_TYPE_PREF_NAME = "remindersWidgetPrefs";
    private static final String WIDGET_TYPE_KEY = "widgetType";

    public static int getWidgetType(final Context context, final int appWidgetId) {
        // The id is passed as a string so MessageFormat does not format it as a number with locale
        // grouping. For example, widget 1234 gives the key "widgetNumber1234_widgetType", not
        // "widgetNumber1,234_widgetType".
        String key = MessageFormat.format("widgetNumber{0}_" + WIDGET_TYPE_KEY, String.valueOf(appWidgetId));
        // MODE_MULTI_PROCESS so the value is re-read across processes.
        @SuppressWarnings("deprecation")
        SharedPreferences settings = context.getSharedPreferences(WIDGET_TYPE_PREF_NAME, Context.MODE_MULTI_PROCESS);
        // With nothing saved the widget starts on type 1, the favorites tab.
        return settings.getInt(key, 1);
    }

    /*
     * Called when widgets are deleted.
     */
    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
        if (Logger.isLoggable(128)) {
            Logger.logCalled();
        }

        // Deletion and the first addition both set the same flag to true, so it records that a
        // tabs widget has existed at some point.
        markTabsWidgetAdded();
        AnalyticsTracker.sendEvent(context, "tabs widget", "widget deleted");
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

        markTabsWidgetAdded();
        AnalyticsTracker.sendEvent(context, "tabs widget", "widget added");
        super.onEnabled(context);
    }

    /*
     * Handles the list item clicks, tab presses and refresh requests of the widget.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        // For list clicks the widget id comes from the factory's fill-in extras, for tab presses
        // from the tab intents' own extras; it is -1 when missing.
        int appWidgetId = intent.getIntExtra("com.lannevan.callmanager.EXTRA_CURRENT_WIDGET_ID", -1);

        if (Logger.isLoggable(128)) {
            Logger.logDebug("action:" + action + " , appWidgetId:" + appWidgetId);
        }
        String analyticsLabel = "";

        if (action.equals("com.lannevan.callmanager.ACTION_LIST_ITEM_BUTTON_PRESSED")) {
            String contactPhoneNumber = intent.getStringExtra("com.lannevan.callmanager.EXTRA_CONTACT_PHONE_NUMBER");
            int actionId = intent.getIntExtra("com.lannevan.callmanager.EXTRA_LIST_ITEM_ACTION_ID", -1);
            // Clicks without a phone number or action id are dropped without a broadcast.
            if (!TextUtils.isEmpty(contactPhoneNumber) && actionId != -1) {
                // The analytics label follows the tab shown now; for a type outside 1 to 3 it
                // stays empty.
                int type = getWidgetType(context, appWidgetId);
                if (type == 2) {
                    analyticsLabel = "callist";
                } else if (type == 1) {
                    analyticsLabel = "top10";
                } else if (type == 3) {
                    analyticsLabel = "recent";
                }

                Intent clickIntent = new Intent(context, ContactActionsReceiver.class);
                // All incoming extras are copied, including the fill-in action id, contact id,
                // phone number and widget id, so the receiver gets the full click.
                clickIntent.putExtras(intent.getExtras());
                clickIntent.putExtra("com.lannevan.callmanager.EXTRA_ANALYTICS_CATEGORY", "tabs widget");
                clickIntent.putExtra("com.lannevan.callmanager.EXTRA_ANALYTICS_LABEL", analyticsLabel);
                context.sendBroadcast(clickIntent);
            }
        } else if (action.equals("com.lannevan.callmanager.ACTION_REMINDERS_TAB_PRESSED") ||
                action.equals("com.lannevan.callmanager.ACTION_FAVORITES_TAB_PRESSED") ||
                action.equals("com.lannevan.callmanager.ACTION_RECENT_TAB_PRESSED")) {
            // Tab presses need a widget id, since the type is saved and the reload sent per
            // widget.
            if (appWidgetId > -1) {
                int widgetType = -1;
                if (action.equals("com.lannevan.callmanager.ACTION_REMINDERS_TAB_PRESSED")) {
                    widgetType = 2;
                    AnalyticsTracker.sendEvent(context, "tabs widget", "callist tab selected");
                } else if (action.equals("com.lannevan.callmanager.ACTION_FAVORITES_TAB_PRESSED")) {
                    widgetType = 1;
                    AnalyticsTracker.sendEvent(context, "tabs widget", "top10 tab selected");
                } else if (action.equals("com.lannevan.callmanager.ACTION_RECENT_TAB_PRESSED")) {
                    widgetType = 3;
                    AnalyticsTracker.sendEvent(context, "tabs widget", "recent tab selected");
                }

                if (widgetType != -1) {
                    // Only the tab backgrounds are updated here, the list keeps its adapter.
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    // A fresh RemoteViews of the main layout records only the three background
                    // changes; partiallyUpdateAppWidget applies just those to the views already
                    // shown.
                    RemoteViews widget = new RemoteViews(context.getPackageName(),
                            R.layout.widget_reminders_main_layout);

                    applyTabSelection(context, widgetType, widget);
                    appWidgetManager.partiallyUpdateAppWidget(appWidgetId, widget);

                    // The type is committed before the data change notice, so the factory's
                    // onDataSetChanged reads the new tab.
                    saveWidgetType(context, appWidgetId, widgetType);
                    notifyListDataChanged(context, new int[] { appWidgetId });
                }
            }
        } else if (action.equals("com.lannevan.callmanager.ACTION_REFRESH")) {
            // Refresh reloads list data only; the tab views and click handlers are left as they
            // are.
            updateAllWidgets(context);
        }

        // AppWidgetProvider.onReceive dispatches the standard widget broadcasts to onUpdate,
        // onDeleted and onEnabled; the custom actions above pass through it as well.
        super.onReceive(context, intent);
    }

    /**
     * Reaches every instance of this provider and makes each factory rerun onDataSetChanged with
     * its saved type.
     */
    public static void updateAllWidgets(final Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName provider = new ComponentName(context, RemindersWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);
        notifyListDataChanged(context, appWidgetIds);
    }

    private static void saveWidgetType(final Context context, final int appWidgetId, int widgetType) {
        String key = MessageFormat.format("widgetNumber{0}_" + WIDGET_TYPE_KEY, String.valueOf(appWidgetId));
        @SuppressWarnings("deprecation")
        SharedPreferences settings = context.getSharedPreferences(WIDGET_TYPE_PREF_NAME, Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, widgetType);
        // commit writes synchronously, which the save-then-notify order in onReceive relies on.
        editor.commit();
    }

    /*
     * Builds and applies the remote views of a single widget.
     */
    private void updateWidget(final Context context, final AppWidgetManager appWidgetManager,
            final int appWidgetId) {
        if (Logger.isLoggable(128)) {
            Logger.logDebug("appWidgetId:" + appWidgetId);
        }
        // The saved type only styles the tabs here; the list content comes from the factory.
        int activeWidgetType = getWidgetType(context, appWidgetId);

        // RemoteViewsService matches factories by intent equality, which ignores extras. Folding
        // the intent with its widget id into the data URI is what keeps factories apart.
        Intent serviceIntent = new Intent(context, RemindersWidgetService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // Makes the service intent unique per widget.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget_reminders_main_layout);

        Intent openAppIntent = new Intent(context, MainActivity.class);
        // Opening the app uses request code 0 and no flags, so all widgets share one pending
        // intent for it.
        PendingIntent pendingOpenApp = PendingIntent.getActivity(context, 0, openAppIntent, 0);
        widget.setOnClickPendingIntent(R.id.remindersWidget_openAppTV, pendingOpenApp);

        Intent remindersIntent = new Intent(context, RemindersWidgetProvider.class);
        remindersIntent.setAction("com.lannevan.callmanager.ACTION_REMINDERS_TAB_PRESSED");
        remindersIntent.putExtra("com.lannevan.callmanager.EXTRA_CURRENT_WIDGET_ID", appWidgetId);
        // Each tab has its own action and uses the widget id as request code, so every widget and
        // tab gets a separate pending intent. FLAG_UPDATE_CURRENT refreshes the extras of one that
        // already exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, remindersIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        widget.setOnClickPendingIntent(R.id.remindersWidget_remindersTab, pendingIntent);

        Intent favoritesIntent = new Intent(context, RemindersWidgetProvider.class);
        favoritesIntent.setAction("com.lannevan.callmanager.ACTION_FAVORITES_TAB_PRESSED");
        favoritesIntent.putExtra("com.lannevan.callmanager.EXTRA_CURRENT_WIDGET_ID", appWidgetId);
        pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, favoritesIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        widget.setOnClickPendingIntent(R.id.remindersWidget_favoritesTab, pendingIntent);

        Intent recentsIntent = new Intent(context, RemindersWidgetProvider.class);
        recentsIntent.setAction("com.lannevan.callmanager.ACTION_RECENT_TAB_PRESSED");
        recentsIntent.putExtra("com.lannevan.callmanager.EXTRA_CURRENT_WIDGET_ID", appWidgetId);
        pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, recentsIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        widget.setOnClickPendingIntent(R.id.remindersWidget_recentsTab, pendingIntent);

        applyTabSelection(context, activeWidgetType, widget);

        // setRemoteAdapter(viewId, intent) exists from API 14; the three-argument form taking the
        // widget id is its older variant.
        if (AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            widget.setRemoteAdapter(R.id.remindersWidget_remindersLV, serviceIntent);
        } else {
            widget.setRemoteAdapter(appWidgetId, R.id.remindersWidget_remindersLV, serviceIntent);
        }
        // When the factory reports zero rows, the host shows the empty text view instead of the
        // list.
        widget.setEmptyView(R.id.remindersWidget_remindersLV, R.id.remindersWidget_emptyListViewTV);

        Intent clickIntent = new Intent(context, RemindersWidgetProvider.class);
        clickIntent.setAction("com.lannevan.callmanager.ACTION_LIST_ITEM_BUTTON_PRESSED");
        // The template carries EXTRA_APPWIDGET_ID, but onReceive reads the widget id from the
        // fill-in extra set by the factory.
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // One template with request code 0 serves all widgets; on a click the host merges the
        // row's fill-in intent into it.
        pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        widget.setPendingIntentTemplate(R.id.remindersWidget_remindersLV, pendingIntent);

        appWidgetManager.updateAppWidget(appWidgetId, widget);
    }

    /**
     * Exactly one tab gets the selected background and the other two the normal selector; a type
     * outside 1 to 3 changes nothing.
     */
    private void applyTabSelection(final Context context, int widgetType, RemoteViews widget) {
        if (widgetType == 2) {
            widget.setInt(R.id.remindersWidget_remindersTab, "setBackgroundResource",
                    R.drawable.tab_selected_callistactionbarstyle);
            widget.setInt(R.id.remindersWidget_favoritesTab, "setBackgroundResource",
                    R.drawable.selector_widget_tabs);
            widget.setInt(R.id.remindersWidget_recentsTab, "setBackgroundResource",
                    R.drawable.selector_widget_tabs);
        } else if (widgetType == 1) {
            widget.setInt(R.id.remindersWidget_remindersTab, "setBackgroundResource",
                    R.drawable.selector_widget_tabs);
            widget.setInt(R.id.remindersWidget_favoritesTab, "setBackgroundResource",
                    R.drawable.tab_selected_callistactionbarstyle);
            widget.setInt(R.id.remindersWidget_recentsTab, "setBackgroundResource",
                    R.drawable.selector_widget_tabs);
        } else if (widgetType == 3) {
            widget.setInt(R.id.remindersWidget_remindersTab, "setBackgroundResource",
                    R.drawable.selector_widget_tabs);
            widget.setInt(R.id.remindersWidget_favoritesTab, "setBackgroundResource",
                    R.drawable.selector_widget_tabs);
            widget.setInt(R.id.remindersWidget_recentsTab, "setBackgroundResource",
                    R.drawable.tab_selected_callistactionbarstyle);
        }
    }

    /**
     * Updates the given widget instances.
     * 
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

    public static void notifyListDataChanged(final Context context, final int... appWidgetIds) {
        // Below API 14 the call is skipped, since no list adapter is set up there.
        if (AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            if (Logger.isLoggable(128)) {
                Logger.logCalled();
            }
            AppWidgetManager.getInstance(context)
                    .notifyAppWidgetViewDataChanged(appWidgetIds, R.id.remindersWidget_remindersLV);
        }
    }

    private void updateUnsupportedWidgets(final Context context, final AppWidgetManager appWidgetManager,
            final int[] appWidgetIds) {
        if (Logger.isLoggable(128)) {
            Logger.logCalled();
        }

        for (int appWidgetId : appWidgetIds) {
            RemoteViews updateViews = new RemoteViews(context.getPackageName(),
                    R.layout.widget_reminders_not_supoprted);
            appWidgetManager.updateAppWidget(appWidgetId, updateViews);
        }
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        if (Logger.isLoggable(128)) {
            Logger.logCalled();
        }

        // One device check decides between the full widget and the static layout for all ids
        // passed in.
        if (AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            updateWidgets(context, appWidgetManager, appWidgetIds);
        } else {
            if (Logger.isLoggable(128)) {
                Logger.logDebug("widget not supported");
            }
            updateUnsupportedWidgets(context, appWidgetManager, appWidgetIds);
        }
    }

    private void markTabsWidgetAdded() {
        // Writes the ever-added flag to the userPrefs store through PreferenceStore.
        final String userPrefsName = "userPrefs";
        final String widgetEverAddedPrefKey = "prefTabsWidgetEverAdded";
        PreferenceStore.getInstance().putBoolean(userPrefsName, widgetEverAddedPrefKey, true);
    }
}
