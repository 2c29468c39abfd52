/*
 * Opens each overflow-menu screen from the main activity and checks what it shows or sends: setup
 * in its regular mode, the full tutorial, the share chooser, the feedback screen's mail, rate and
 * Up actions, and the about dialog. Launching and following activities use FirstRunTest's helpers.
 * After any step, started intents are read from the activity that started them, so each check sees
 * only what its own click recorded.
 */
package com.lannevan.callmanager.settings;

import static com.lannevan.callmanager.settings.FirstRunTest.follow;
import static com.lannevan.callmanager.settings.FirstRunTest.launchApp;
import static com.lannevan.callmanager.settings.FirstRunTest.runFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.tutorial.TutorialScreenActivity;
import com.lannevan.callmanager.ui.activities.AboutDialog;
import com.lannevan.callmanager.ui.activities.ChooseConfigActivity;
import com.lannevan.callmanager.ui.activities.FeedbackActivity;
import com.lannevan.callmanager.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    @Test
    public void menuOpensSetupTutorialAndShare() throws Exception {
        Activity main = launchApp();
        // Drains whatever the launch started, such as the welcome screen on a first run, so the
        // reads below see only what the menu clicks start.
        while (shadowOf(main).getNextStartedActivity() != null) { }

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_chooseConfig));
        Activity config = follow(main, ChooseConfigActivity.class);
        // Opened from the menu, setup shows the regular title instead of the first-time one.
        assertEquals(main.getString(R.string.layout_chooseConfig_title),
                ((TextView) config.findViewById(R.id.chooseConfig_titleTV)).getText().toString());

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_tutorial));
        Activity tutorial = follow(main, TutorialScreenActivity.class);
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.tutorial_viewPager);
        // From the menu the tutorial has 7 pages, against 6 on first run, and 6 Next taps end it.
        assertEquals(7, pager.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            tutorial.findViewById(R.id.tutorial_nextTV).performClick();
            runFor(1000);
        }
        assertTrue(tutorial.isFinishing());
        // Unlike on first run, finishing here starts nothing, because there is no setup step to
        // follow.
        assertNull(shadowOf(tutorial).getNextStartedActivity());

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND intent in a chooser, so the send intent is read from the
        // chooser's EXTRA_INTENT; its text must carry the store listing address for the app's
        // package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.lannevan.callist"));
    }

    @Test
    public void feedbackScreenSendsMailsRatesAndGoesUp() throws Exception {
        Activity main = launchApp();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_feedback));
        Activity feedback = follow(main, FeedbackActivity.class);

        // Each pair holds a button id and the subject string its mail must carry.
        int[][] buttons = { { R.id.feedback_suggestAFeatureButton, R.string.feedback_suggestAFeature_emailSubject },
                { R.id.feedback_reportABugButton, R.string.feedback_reportABug_emailSubject } };
        for (int[] button : buttons) {
            feedback.findViewById(button[0]).performClick();
            Intent mail = shadowOf(feedback).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            // The recipient sits in the mailto uri's scheme-specific part, not in an extra.
            assertEquals("mailto", mail.getData().getScheme());
            assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
            assertEquals(feedback.getString(button[1]), mail.getStringExtra(Intent.EXTRA_SUBJECT));
            String body = mail.getStringExtra(Intent.EXTRA_TEXT);
            // The body must name the app version, the device model and the API level; the whole
            // body is the failure message.
            assertTrue(body, body.contains("App version: 1.0") && body.contains(Build.MODEL)
                    && body.contains("(API " + Build.VERSION.SDK_INT + ")"));
        }

        feedback.findViewById(R.id.feedback_rateUsButton).performClick();
        Intent store = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate opens a market uri for the app's package id.
        assertEquals("market://details?id=com.lannevan.callist", store.getData().toString());

        // The home item acts as Up: it starts MainActivity by class name and finishes the feedback
        // screen.
        assertTrue(shadowOf(feedback).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(feedback).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsNameAndVersionAndClosesOnTap() throws Exception {
        Activity main = launchApp();
        // The dialog is reopened for each area because a tap finishes it; both the main layout and
        // the credits layout must close it.
        for (int area : new int[] { R.id.aboutDialog_mainLayout, R.id.aboutDialog_creditsLayout }) {
            assertTrue(shadowOf(main).clickMenuItem(R.id.action_about));
            Activity about = follow(main, AboutDialog.class);
            // The name line joins the app name with the version that the feedback mail also
            // reports.
            assertEquals("Callist - Call List and Reminders version 1.0",
                    ((TextView) about.findViewById(R.id.aboutDialog_appNameTV)).getText().toString());
            about.findViewById(area).performClick();
            assertTrue(about.isFinishing());
        }
    }
}
