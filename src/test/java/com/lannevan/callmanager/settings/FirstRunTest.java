/*
 * Walks a fresh install from the launcher activity through the welcome screen, the tutorial and
 * first-time setup, then checks the settings and the alarm that setup writes and that a second
 * launch skips the welcome screen. It also checks that toggling a setup tile twice writes nothing
 * outside first-time setup. Robolectric does not start activities on its own, so follow takes the
 * recorded start intent and builds the target activity, and runFor advances the paused main looper
 * so delayed posts and animations run. Other settings tests import launchApp and follow, and
 * MenuScreensTest also imports runFor.
 */
package com.lannevan.callmanager.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.BooleanSetting;
import com.lannevan.callmanager.ui.activities.ChooseConfigActivity;
import com.lannevan.callmanager.ui.activities.WelcomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    static Activity launchApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the package manager, so the test starts wherever the
        // manifest points and not at a hard-coded activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so anything it starts in
        // those steps is already recorded when this returns.
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    /** Brings up the activity of that class which the given one started. */
    static Activity follow(Activity from, Class<? extends Activity> expected) {
        // Recorded intents for other classes are consumed while searching, so a later call on the
        // same activity sees only intents recorded after the match.
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !expected.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        // An empty queue with no match ends the loop with null and fails here, naming the expected
        // activity.
        assertNotNull("expected " + expected.getSimpleName() + " to start", next);
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static void runFor(int millis) {
        // Advances the looper's clock by the given time and runs every post due within it; for
        // example, runFor(3000) runs anything posted to run within three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(Activity activity, int tileId) {
        // Each tile is an included layout, so its button is found by the shared id inside the
        // tile; every tile must contain that id.
        activity.findViewById(tileId).findViewById(R.id.chooseConfigButton_mainLayout).performClick();
    }

    static boolean setting(BooleanSetting s) {
        return AppSettingsActivity.getBooleanSetting(s);
    }

    @Test
    public void firstRunGoesThroughWelcomeTutorialAndSetup() throws Exception {
        Activity main = launchApp();
        Activity welcome = follow(main, WelcomeScreenActivity.class);
        // After three seconds the start button's fade-in must be complete, with alpha 1 within
        // 0.01.
        runFor(3000);
        View start = welcome.findViewById(R.id.welcomeScreen_startButton);
        assertEquals(1f, start.getAlpha(), 0.01f);
        start.performClick();
        assertTrue(welcome.isFinishing());

        Activity tutorial = follow(welcome, com.lannevan.callmanager.tutorial.TutorialScreenActivity.class);
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.tutorial_viewPager);
        // On first run the tutorial has 6 pages; 5 Next taps, each followed by a second for the
        // page animation, must end it.
        assertEquals(6, pager.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            tutorial.findViewById(R.id.tutorial_nextTV).performClick();
            runFor(1000);
        }
        assertTrue(tutorial.isFinishing());

        Activity config = follow(tutorial, ChooseConfigActivity.class);
        // After four seconds setup shows the first-time title and the Done button.
        runFor(4000);
        assertEquals(tutorial.getString(R.string.chooseConfig_title_firstTime),
                ((TextView) config.findViewById(R.id.chooseConfig_titleTV)).getText().toString());
        assertEquals(View.VISIBLE, config.findViewById(R.id.chooseConfig_doneButton).getVisibility());
        click(config, R.id.chooseConfig_popupsButton);   // on by default: now off
        click(config, R.id.chooseConfig_remindersButton); // off by default: now on
        config.findViewById(R.id.chooseConfig_doneButton).performClick();

        // popups off turns off the three popups and asking for another call; auto reminders on
        assertFalse(setting(BooleanSetting.SETTING_POPUP_MISSED_CALL) || setting(BooleanSetting.SETTING_POPUP_CANT_REACH)
                || setting(BooleanSetting.SETTING_POPUP_SHORT_CALL) || setting(BooleanSetting.SETTING_POPUP_ASK_TO_MAKE_ANOTHER_CALL));
        // Turning reminders on in setup enables both automatic-add settings.
        assertTrue(setting(BooleanSetting.SETTING_AUTO_ADD_AFTER_MISSED_CALL) && setting(BooleanSetting.SETTING_AUTO_ADD_AFTER_FAILING_TO_REACH));
        // Setup stores the reminder choice as "morning" and arms one alarm for it.
        assertEquals("morning", PreferenceManager.getDefaultSharedPreferences(config)
                .getString("appSettings_reminders_autoReminder", null));
        assertEquals(1, shadowOf((AlarmManager) config.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());

        // The finish text appears within 2.5 seconds of Done while the activity stays open; it
        // finishes within a further 1.5 seconds.
        runFor(2500);
        TextView finishText = (TextView) config.findViewById(R.id.chooseConfig_finishTV);
        assertEquals(View.VISIBLE, finishText.getVisibility());
        assertEquals(config.getString(R.string.chooseConfig_finishText_firstTime), finishText.getText().toString());
        assertFalse(config.isFinishing());
        runFor(1500);
        assertTrue(config.isFinishing());

        // A second launch in the same test shares the stored preferences, so draining every
        // started intent and finding no welcome screen shows the first-run state was saved.
        Activity again = launchApp();
        Intent next;
        while ((next = shadowOf(again).getNextStartedActivity()) != null) {
            assertFalse(WelcomeScreenActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void tileToggledTwiceWritesNothingUnlessFirstTimeSetup() throws Exception {
        // Both popups are set off first, so after two toggles the popups tile is back where it
        // began.
        AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_POPUP_MISSED_CALL, false);
        AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_POPUP_SHORT_CALL, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseConfigActivity.class);
        Activity config = Robolectric.buildActivity(ChooseConfigActivity.class, intent).setup().get();
        click(config, R.id.chooseConfig_popupsButton);
        click(config, R.id.chooseConfig_popupsButton);
        // Outside first-time setup, Done leaves the two popup settings false and stores no
        // reminder key at all.
        config.findViewById(R.id.chooseConfig_doneButton).performClick();
        assertFalse(setting(BooleanSetting.SETTING_POPUP_MISSED_CALL));
        assertFalse(setting(BooleanSetting.SETTING_POPUP_SHORT_CALL));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(config).contains("appSettings_reminders_autoReminder"));

        // With the first-time extra, the same double toggle followed by Done writes the tile
        // states: the popup settings come back true, and the untouched reminders tile is stored as
        // "never".
        intent.putExtra("ChooseConfigActivity.EXTRA_IS_FIRST_TIME_SETUP", true);
        config = Robolectric.buildActivity(ChooseConfigActivity.class, intent).setup().get();
        click(config, R.id.chooseConfig_popupsButton);
        click(config, R.id.chooseConfig_popupsButton);
        config.findViewById(R.id.chooseConfig_doneButton).performClick();
        assertTrue(setting(BooleanSetting.SETTING_POPUP_MISSED_CALL));
        assertTrue(setting(BooleanSetting.SETTING_POPUP_SHORT_CALL));
        assertEquals("never", PreferenceManager.getDefaultSharedPreferences(config)
                .getString("appSettings_reminders_autoReminder", null));
    }
}
