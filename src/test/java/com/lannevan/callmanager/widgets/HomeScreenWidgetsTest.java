/*
 * Checks both home-screen widgets under Robolectric by creating them through
 * ShadowAppWidgetManager and tapping their views. The reminders widget's list is filled the way a
 * launcher would fill it: HostAdapter binds a RemindersWidgetService factory to the ListView, and
 * rows() reloads the factory, lays out the list and reads each row's text. phoneData() seeds
 * contacts and a call log, then runs CallStore's background refresh and waits for its data-updated
 * broadcast, so the favorites and recents tabs have content. Taps are judged by the next activity
 * recorded as started, read through WidgetTesting's helpers.
 */
package com.lannevan.callmanager.widgets;

import static com.lannevan.callmanager.widgets.WidgetTesting.nextActivity;
import static com.lannevan.callmanager.widgets.WidgetTesting.nextActivityClass;
import static com.lannevan.callmanager.widgets.WidgetTesting.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.database.CallStore;
import com.lannevan.callmanager.testing.DeviceData;
import com.lannevan.callmanager.ui.activities.AddItemsActivity;
import com.lannevan.callmanager.ui.activities.MainActivity;
import com.lannevan.callmanager.ui.activities.OpenContactChooserForCallActivity;
import com.lannevan.callmanager.widget.RemindersWidgetProvider;
import com.lannevan.callmanager.widget.RemindersWidgetService;
import com.lannevan.callmanager.widget.SimpleActionsWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenWidgetsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the real AppWidgetManager. It creates the widgets and inflates their layouts.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /** The launcher's side of the list: rows from the factory the widget's service gives, as collection items. */
    private static class HostAdapter extends BaseAdapter {
        /**
         * Comes from the real service. The count and the rows always come from what the factory
         * currently holds.
         */
        final RemoteViewsService.RemoteViewsFactory factory;

        HostAdapter(Context context, int widgetId) {
            // The same intent, carrying the widget id, goes to the service and to
            // onGetViewFactory, as a launcher's binding would.
            Intent intent = new Intent(context, RemindersWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            factory = Robolectric.buildService(RemindersWidgetService.class, intent).create().get().onGetViewFactory(intent);
            // onCreate and then onDataSetChanged, the order a host uses before asking for rows.
            factory.onCreate();
            factory.onDataSetChanged();
        }
        public int getCount() { return factory.getCount(); }
        public Object getItem(int position) { return null; }
        public long getItemId(int position) { return 0; }
        public View getView(int position, View convertView, ViewGroup parent) {
            RemoteViews row = factory.getViewAt(position);
            // Sets the flag that a host's list sets on collection rows before applying them, so
            // row clicks act as they would inside a widget list.
            row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
            return row.apply(parent.getContext(), parent);
        }
    }

    /** Each row's separator text or contact name, after the host reloads the list. */
    private static String rows(ListView list, HostAdapter adapter) {
        // Reloads the factory and then notifies the adapter, as a host does after the widget
        // changes tabs.
        adapter.factory.onDataSetChanged();
        adapter.notifyDataSetChanged();
        // ListView creates its child views only during layout, so the whole widget is measured and
        // laid out at 480×1200. Only rows that fit in that height are read.
        list.getRootView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.getRootView().layout(0, 0, 480, 1200);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.reminderWidgetItem_contactNameTV);
            // Separator rows have no name view, so the row itself is read as a TextView.
            rows.add((name != null ? name : (TextView) list.getChildAt(i)).getText().toString());
        }
        return rows.toString();
    }

    /** The phone's call log and starred contact, copied in by CallStore's background refresh. */
    private void phoneData() throws InterruptedException {
        DeviceData contacts = WidgetTesting.contacts();
        contacts.add("phone_lookup", "number", "5551234", "display_name", "Ann Lee", "type", 2);
        long bob = contacts.add("phone_lookup", "number", "5559876", "display_name", "Bob Roy", "type", 2);
        // Bob's data row marks him starred, which puts him under Favorites.
        contacts.add("data_phones", "contact_id", bob, "data1", "5559876", "times_contacted", 3, "starred", 1, "is_super_primary", 1);
        // One outgoing call to Ann, dated now and already read, which is what the recents tab
        // lists.
        DeviceData log = DeviceData.register("call_log").table("calls", "number", "duration", "date", "type", "new", "is_read");
        log.add("calls", "number", "5551234", "duration", 60, "date", System.currentTimeMillis(), "type", CallLog.Calls.OUTGOING_TYPE, "new", 0, "is_read", 1);
        // A one-element array lets the anonymous receiver set a flag that the method then reads.
        final boolean[] ready = { false };
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { ready[0] = true; }
        }, new IntentFilter("ComponentsRefresherUtil.ACTION_DATA_UPDATED"));
        CallStore.getInstance().startBackgroundRefresh();
        // The refresh works in the background, so the loop sleeps and drains the main looper until
        // the broadcast arrives. It gives up after 500 rounds of 10 ms, about five seconds,
        // without failing.
        for (int i = 0; i < 500 && !ready[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tabsWidgetShowsEachTabAndItsRowsAct() throws Exception {
        phoneData();
        // An undated reminder lands under Today and one dated 24 hours ahead lands under Tomorrow.
        // Both rows show the number.
        new ScheduledReminder(-1, "5550000").add();
        new ScheduledReminder(-1, "5551111", System.currentTimeMillis() + 24 * 3600 * 1000L, -1).add();
        int id = widgets.createWidget(RemindersWidgetProvider.class, R.layout.widget_reminders_main_layout);
        View widget = widgets.getViewFor(id);
        ListView list = (ListView) widget.findViewById(R.id.remindersWidget_remindersLV);
        HostAdapter adapter = new HostAdapter(app, id);
        // The inflated widget's list gets rows from the test's adapter, standing in for the
        // launcher.
        list.setAdapter(adapter);

        // A new widget opens on the favorites tab: starred contacts, then popular ones.
        assertEquals("[Favorites, Bob Roy, Popular, Ann Lee]", rows(list, adapter));
        // Each tab tap changes what the factory returns; rows() reloads the list to show it.
        tap(widget, R.id.remindersWidget_remindersTab);
        assertEquals("[Today, 5550000, Tomorrow, 5551111]", rows(list, adapter));
        tap(widget, R.id.remindersWidget_recentsTab);
        assertEquals("[Recent, Ann Lee]", rows(list, adapter));
        // The tab choice is stored per widget id and reads back as 3 after the recents tap.
        assertEquals(3, RemindersWidgetProvider.getWidgetType(app, id));

        // A row's buttons go through ContactActionsReceiver.
        tap(list.getChildAt(1), R.id.reminderWidgetItem_callLayout);
        Intent call = nextActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551234", call.getDataString());
        tap(list.getChildAt(1), R.id.reminderWidgetItem_contactIV);
        assertEquals(Intent.ACTION_VIEW, nextActivity().getAction());
        tap(widget, R.id.remindersWidget_openAppTV);
        assertEquals(MainActivity.class.getName(), nextActivityClass());
    }

    @Test
    public void simpleActionsWidgetButtonsOpenTheirScreens() {
        View widget = widgets.getViewFor(widgets.createWidget(SimpleActionsWidgetProvider.class, R.layout.widget_simple_action_main_layout));

        tap(widget, R.id.simpleActionsWidget_addToCallistTV);
        assertEquals(AddItemsActivity.class.getName(), nextActivityClass());
        tap(widget, R.id.simpleActionsWidget_searchButtonIV);
        assertEquals(OpenContactChooserForCallActivity.class.getName(), nextActivityClass());
        tap(widget, R.id.simpleActionsWidget_openDialerButtonIV);
        assertEquals(Intent.ACTION_DIAL, nextActivity().getAction());
        tap(widget, R.id.simpleActionsWidget_openAppTV);
        assertEquals(MainActivity.class.getName(), nextActivityClass());

        // A tabs-widget refresh is no "add to callist" press.
        new SimpleActionsWidgetProvider().onReceive(app, new Intent("com.lannevan.callmanager.ACTION_REFRESH"));
        // The refresh action reaches this provider too and must start no activity.
        assertNull(nextActivity());
    }
}
