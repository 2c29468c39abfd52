/*
 * Tests how TipManager picks a tip for the main screen, and what each tip's dialog does. The pick
 * rests on PreferenceStore values: the first-run time gives the days of use, prefLastTipShowTime
 * keeps a 12-hour gap, per-tip counters and action times record shows, and flags such as a widget
 * ever being added rule a tip out. ask() calls TipManager.show with a recording listener and
 * drains the main looper, and pick() first moves the last show 13 hours back. Dialogs are opened
 * with markShown on a host activity and answered by pressing buttons. After that, the settings,
 * started activities and show counters are checked.
 */
package com.lannevan.callmanager.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lannevan.callist.R;
import com.lannevan.callmanager.database.PreferenceStore;
import com.lannevan.callmanager.services.QuickActionsForegroundService;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.BooleanSetting;
import com.lannevan.callmanager.ui.activities.FeedbackActivity;
import com.lannevan.callmanager.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** Tips on the main screen: the 12-hour gap, each tip's turn and condition, and their dialogs. */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;

    /**
     * A shared store. The tests write its keys directly to set up each case.
     */
    private final PreferenceStore prefs = PreferenceStore.getInstance();

    @Before
    public void setUp() {
        // Runs AsyncTask work at once on the calling thread, so it finishes inside the idle loops
        // instead of racing them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The tip bubble bounces forever: unpaused, each redraw moves the clock and idling never ends.
        ShadowChoreographer.setPaused(true);
        // Ten days of use is enough for every tip seen here, FeedbackTip included, unless a test
        // sets fewer.
        usageDays(10);
    }

    private void usageDays(int days) {
        // The extra hour puts the first run past the whole days, so a check of at least N days
        // still passes as the clock moves. Because DAY is long, days * DAY is computed in long.
        prefs.putLong("globalPrefs", "CallStore.PREF_FIRST_RUN_TIME", System.currentTimeMillis() - days * DAY - HOUR);
    }

    /** Lets time pass in small steps, so work posted on the way runs on time. */
    private static void idle(long millis) {
        // The condition runs the loop at least once, so idle(0) still advances 100 ms. For 1500 ms
        // it takes fifteen steps, with passed going 0, 100, …, 1400.
        for (long passed = 0; passed == 0 || passed < millis; passed += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Stores whichever callback TipManager makes, so ask() can tell a tip from an explicit "no
     * tip" and from no answer at all.
     */
    private static class Recorder implements TipListener {
        Tip tip;
        boolean noTip;

        public void onTipReady(Tip tip) { this.tip = tip; }

        public void onNoTip() { noTip = true; }
    }

    /** Asks TipManager for a tip as the main screen does; null when it answers "no tip". */
    private static Tip ask() {
        Recorder recorder = new Recorder();
        TipManager.show(recorder);
        idle(0);
        // Fails when TipManager answered neither way within one idle step.
        assertTrue(recorder.tip != null || recorder.noTip);
        return recorder.tip;
    }

    /** The same, after the last tip was shown more than 12 hours ago. */
    private Class<?> pick() {
        // Thirteen hours clears the 12-hour gap, so only days of use and conditions decide the
        // result.
        prefs.putLong("userPrefs", "prefLastTipShowTime", System.currentTimeMillis() - 13 * HOUR);
        Tip tip = ask();
        return tip == null ? null : tip.getClass();
    }

    private static AlertDialog dialog(String title) {
        // Tips show their dialogs as AlertDialogs, so the title check identifies which tip opened
        // the latest one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The idle lets the button's listener work run before settings or started activities are
        // checked.
        idle(0);
    }

    private static boolean setting(BooleanSetting setting) {
        return AppSettingsActivity.getBooleanSetting(setting);
    }

    private int shown(String tipId) {
        // The per-tip counter, 0 when the tip was never shown. Here it reaches 1 after one
        // markShown, even before any button press.
        return prefs.getInt("userPrefs", "prefNumTimesTipActionDone_" + tipId, 0);
    }

    @Test
    public void mainScreenShowsTheDueTip_tapOpensItsDialog_acceptTurnsOnAutoAdd() {
        // Three adds from the popup make AutoAddTip due. With ten days and no last show time, it
        // is the tip the main screen gets.
        prefs.putInt("userPrefs", "prefNumTimesAddedToCallistFromPopup", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bubble = main.findViewById(R.id.main_tipIV);
        // 1.5 s of stepped idling lets the screen's delayed work show the bubble.
        idle(1500);
        assertEquals(View.VISIBLE, bubble.getVisibility());

        bubble.performClick();
        // A tap hides the bubble and opens the dialog through posted work, which one second
        // covers.
        idle(1000);
        assertEquals(View.GONE, bubble.getVisibility());
        AlertDialog dialog = dialog(main.getString(R.string.tips_suggestAutoAdd_title));
        // Opening the dialog already counts as a show, before any button is pressed.
        assertEquals(1, shown("suggestAutoAdd"));

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(setting(BooleanSetting.SETTING_AUTO_ADD_AFTER_MISSED_CALL));
        assertTrue(setting(BooleanSetting.SETTING_AUTO_ADD_AFTER_FAILING_TO_REACH));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void atMostOneTipIn12Hours() {
        // Eleven hours is inside the gap, so no tip comes even though several are due.
        prefs.putLong("userPrefs", "prefLastTipShowTime", System.currentTimeMillis() - 11 * HOUR);
        assertNull(ask());

        // TabsWidgetTip comes first here because AutoAddTip's three popup adds are not set.
        assertEquals(TabsWidgetTip.class, pick());
        assertNull(ask()); // the pick itself starts a new 12-hour gap
    }

    @Test
    public void tipsComeInOrder_eachByItsUsageDaysAndCondition() {
        // After one day only AutoAddTip can qualify, and only with its add count.
        usageDays(1);
        assertNull(pick()); // auto add needs three adds from the popup, the others more days
        prefs.putInt("userPrefs", "prefNumTimesAddedToCallistFromPopup", 3);
        assertEquals(AutoAddTip.class, pick());
        // Turning on just the failing-to-reach auto add is enough to rule AutoAddTip out.
        AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_AUTO_ADD_AFTER_FAILING_TO_REACH, true);
        assertNull(pick());

        // Two days bring the widget tips, tabs widget before simple actions. Each tip drops out
        // once its widget has ever been added.
        usageDays(2);
        assertEquals(TabsWidgetTip.class, pick());
        prefs.putBoolean("userPrefs", "prefTabsWidgetEverAdded", true);
        assertEquals(SimpleActionsWidgetTip.class, pick());
        prefs.putBoolean("userPrefs", "prefSimpleActionsWidgetEverAdded", true);
        assertNull(pick());

        // Four days bring OngoingNotificationTip. At ten days FeedbackTip goes ahead of it, then
        // RateUsTip once feedback's counter is 1, and the ongoing tip returns after rate us is
        // clicked.
        usageDays(4);
        assertEquals(OngoingNotificationTip.class, pick());
        usageDays(10);
        assertEquals(FeedbackTip.class, pick());
        prefs.putInt("userPrefs", "prefNumTimesTipActionDone_suggestFeedback", 1);
        assertEquals(RateUsTip.class, pick());
        prefs.putBoolean("userPrefs", "prefUserClickedOnRateUs", true);
        assertEquals(OngoingNotificationTip.class, pick());
        // Once the notification setting is on, the ongoing tip is ruled out and nothing is left
        // due.
        AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_ONGOING_NOTIFICATION, true);
        assertNull(pick());
    }

    @Test
    public void everyShowIsCounted_thenTheTipWaitsItsDays_upToItsCap() {
        // A plain activity hosts the dialogs, so markShown is tested apart from the main screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        prefs.putInt("userPrefs", "prefNumTimesAddedToCallistFromPopup", 3);

        new AutoAddTip().markShown(host);
        // "No" leaves auto add off, but the show is still counted and its time recorded.
        press(dialog(host.getString(R.string.tips_suggestAutoAdd_title)), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, shown("suggestAutoAdd"));
        assertFalse(setting(BooleanSetting.SETTING_AUTO_ADD_AFTER_MISSED_CALL));
        assertEquals(TabsWidgetTip.class, pick()); // auto add waits five days

        // Backdating the last action by six days passes the five-day wait.
        prefs.putLong("userPrefs", "prefPrevTipActionTime_suggestAutoAdd", System.currentTimeMillis() - 6 * DAY);
        assertEquals(AutoAddTip.class, pick());
        new AutoAddTip().markShown(host);
        press(dialog(host.getString(R.string.tips_suggestAutoAdd_title)), DialogInterface.BUTTON_NEGATIVE);
        prefs.putLong("userPrefs", "prefPrevTipActionTime_suggestAutoAdd", System.currentTimeMillis() - 6 * DAY);
        assertEquals(TabsWidgetTip.class, pick()); // shown twice: no more
    }

    @Test
    public void acceptingATipDoesItsAction() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        new RateUsTip().markShown(host);
        press(dialog(host.getString(R.string.tips_rateUs_title)), DialogInterface.BUTTON_POSITIVE);
        // Rate us opens this package's store page through a market: URI and sets the clicked flag,
        // which later rules the tip out.
        assertEquals("market://details?id=" + host.getPackageName(), shadowOf(host).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("userPrefs", "prefUserClickedOnRateUs", false));
        assertEquals(1, shown("rateUs"));

        new FeedbackTip().markShown(host);
        press(dialog(host.getString(R.string.tips_suggestFeedback_title)), DialogInterface.BUTTON_POSITIVE);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        new OngoingNotificationTip().markShown(host);
        press(dialog(host.getString(R.string.tips_suggestOngoingNotification_title)), DialogInterface.BUTTON_POSITIVE);
        // Accepting turns the setting on and starts QuickActionsForegroundService, which is
        // recorded on the application's shadow.
        assertTrue(setting(BooleanSetting.SETTING_ONGOING_NOTIFICATION));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(QuickActionsForegroundService.class.getName(), service.getComponent().getClassName());

        // the widget tips only show how to add the widget: one "got it" button
        new TabsWidgetTip().markShown(host);
        AlertDialog widget = dialog(host.getString(R.string.tips_suggestTabsWidget_title));
        assertEquals(host.getString(R.string.tips_suggestTabsWidget_message), shadowOf(widget).getMessage().toString());
        // The positive button exists but is hidden, so the negative button serves as "got it".
        assertEquals(View.GONE, widget.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        press(widget, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(widget.isShowing());
        assertEquals(1, shown("suggestTabsWidget"));
    }
}
