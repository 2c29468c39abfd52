/*
 * Tests QuickActionsForegroundService's ongoing notification: the first callist item view, the
 * general-actions view, the hide flow through DialogHolderActivity, and refreshes when the callist
 * changes. The code under test only records a service start on the application.
 * runStartedService() takes that intent, delivers it to the test's single ServiceController,
 * checks that the posted notification is the foreground one, and inflates its content view so
 * buttons can be tapped. setUp gives each test an auto-add reminder for a seeded contact and turns
 * the ongoing-notification setting on.
 */
package com.lannevan.callmanager.widgets;

import static com.lannevan.callmanager.widgets.WidgetTesting.nextActivity;
import static com.lannevan.callmanager.widgets.WidgetTesting.nextActivityClass;
import static com.lannevan.callmanager.widgets.WidgetTesting.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.services.QuickActionsForegroundService;
import com.lannevan.callmanager.ui.activities.AddItemsActivity;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.AskForAnotherCallActivity;
import com.lannevan.callmanager.ui.activities.BooleanSetting;
import com.lannevan.callmanager.ui.activities.DialogHolderActivity;
import com.lannevan.callmanager.ui.activities.MainActivity;
import com.lannevan.callmanager.ui.activities.OpenContactChooserForCallActivity;
import com.lannevan.callmanager.ui.activities.SendMessageOptionsDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuickActionsNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created on the first delivery and reused afterwards, so later starts reach the same service
     * instance, as they would on a device.
     */
    private ServiceController<QuickActionsForegroundService> service;
    private ScheduledReminder reminder;

    @Before
    public void setUp() {
        long annId = WidgetTesting.contacts().add("phone_lookup", "number", "5551234", "display_name", "Ann Lee", "type", 2);
        reminder = new ScheduledReminder(annId, "5551234");
        // Auto add is what the badge check below expects to see as visible.
        reminder.setAutoAdd(true);
        reminder.add();
        AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_ONGOING_NOTIFICATION, true);
    }

    /** Delivers the service intent last started, and shows the posted notification. */
    private View runStartedService() {
        // Takes the next recorded start from the shadow's queue. That start is what asks the
        // service to redraw.
        Intent started = shadowOf(app).getNextStartedService();
        if (service == null) {
            service = Robolectric.buildService(QuickActionsForegroundService.class, started).create();
        }
        // Every delivery through here uses flags 0 and start id 1.
        service.withIntent(started).startCommand(0, 1);
        // The notification under id 300 must also be the service's foreground notification and
        // carry FLAG_FOREGROUND_SERVICE, which startForeground sets.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(300);
        assertEquals(posted, shadowOf(service.get()).getLastForegroundNotification());
        assertTrue((posted.flags & Notification.FLAG_FOREGROUND_SERVICE) != 0);
        // Inflating the content view into a throwaway parent gives real views the test can look up
        // and tap.
        return posted.contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void ongoingNotificationShowsFirstCallistItemAndItsButtonsAct() {
        QuickActionsForegroundService.showFirstItemNotification(app);
        View item = runStartedService();

        // The contact's name is shown across two lines, split at the space.
        assertEquals("Ann\nLee", ((TextView) item.findViewById(R.id.quickActionsNotification_contactNameTV)).getText().toString());
        assertEquals(View.VISIBLE, item.findViewById(R.id.quickActionsNotification_autoaddBadgeIV).getVisibility());
        tap(item, R.id.quickActionsNotification_callIV);
        Intent call = nextActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551234", call.getDataString());
        tap(item, R.id.quickActionsNotification_sendMessageIV);
        assertEquals(SendMessageOptionsDialogActivity.class.getName(), nextActivityClass());
        tap(item, R.id.quickActionsNotification_contactIV);
        assertEquals("content://com.android.contacts/contacts/" + reminder.getContactInfo().getContactId(), nextActivity().getDataString());
        tap(item, R.id.quickActionsNotification_showPopupIV);
        Intent popup = nextActivity();
        assertEquals(AskForAnotherCallActivity.class.getName(), popup.getComponent().getClassName());
        // The popup is opened with 2 in its "extraType" extra.
        assertEquals(2, popup.getIntExtra("extraType", -1));
    }

    @Test
    public void generalActionsOpenTheirScreensAndHideAsksThenStopsTheService() {
        QuickActionsForegroundService.showFirstItemNotification(app);
        // This tap records a new service start, and the second delivery redraws the notification
        // with the general actions.
        tap(runStartedService(), R.id.quickActionsNotification_showGeneralActionsIV);
        View general = runStartedService();

        assertEquals(View.VISIBLE, general.findViewById(R.id.quickActionsNotification_showCallistItemIV).getVisibility());
        // Each button paired with the activity class it must start.
        Object[][] buttons = { { R.id.quickActionsNotification_openAppIV, MainActivity.class.getName() },
                { R.id.quickActionsNotification_addToCallistIV, AddItemsActivity.class.getName() },
                { R.id.quickActionsNotification_searchAndCallIV, OpenContactChooserForCallActivity.class.getName() },
                { R.id.quickActionsNotification_removeReminderTV, DialogHolderActivity.class.getName() } };
        for (Object[] button : buttons) {
            tap(general, (Integer) button[0]);
            assertEquals(button[1], nextActivityClass());
        }
        tap(general, R.id.quickActionsNotification_dialerIV);
        assertEquals(Intent.ACTION_DIAL, nextActivity().getAction());
        tap(general, R.id.quickActionsNotification_showCallistItemIV);
        // Switching back redraws the item view, where the contact name appears again.
        assertTrue(runStartedService().findViewById(R.id.quickActionsNotification_contactNameTV) != null);

        // Hide: the dialog's "yes" turns the setting off and stops the service.
        tap(general, R.id.quickActionsNotification_removeReminderTV);
        // The hide button's intent is built into a holder, which shows its dialog during setup;
        // "yes" is then pressed directly.
        Robolectric.buildActivity(DialogHolderActivity.class, nextActivity()).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppSettingsActivity.getBooleanSetting(BooleanSetting.SETTING_ONGOING_NOTIFICATION));
        // The stop request is delivered with start id 2. The service must then stop itself and
        // leave the foreground.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void callistChangeRefreshesTheNotificationUnlessTheSettingIsOff() {
        QuickActionsForegroundService.showFirstItemNotification(app);
        runStartedService();

        reminder.delete();
        // Deleting the only reminder triggers a refresh. A second of idling lets delayed work
        // record the new start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View general = runStartedService();
        // With no item left, the view falls back to the general actions, and the button that
        // switches back to an item is hidden.
        assertNull(general.findViewById(R.id.quickActionsNotification_contactNameTV));
        assertEquals(View.GONE, general.findViewById(R.id.quickActionsNotification_showCallistItemIV).getVisibility());
        assertEquals(View.VISIBLE, general.findViewById(R.id.quickActionsNotification_openAppIV).getVisibility());

        // With the setting off, a change starts nothing.
        AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_ONGOING_NOTIFICATION, false);
        // The callist changes again, but with the setting off no service start is recorded.
        reminder.add();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
