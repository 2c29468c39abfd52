/*
 * Robolectric tests of the app's first launch. StartApp.launch() returns the started activity, and
 * the main looper is run until idle so posted work finishes before any check. The first test
 * checks the main screen's tabs, footer buttons and empty pages, then the welcome screen it starts
 * on a first run. The second taps each overflow menu item and checks which activity it starts.
 * Started activities are read from a queue one at a time, so each test first takes out the starts
 * it doesn't check.
 */
package com.lannevan.callmanager.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.StartApp;
import com.lannevan.callmanager.aftercall.AfterCallTest;
import com.lannevan.callmanager.tutorial.TutorialScreenActivity;
import com.lannevan.callmanager.ui.activities.AboutDialog;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.ChooseConfigActivity;
import com.lannevan.callmanager.ui.activities.FeedbackActivity;
import com.lannevan.callmanager.ui.activities.MainActivity;
import com.lannevan.callmanager.ui.activities.WelcomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensMainScreenWithWelcomeOnFirstRun() throws Exception {
        Activity activity = StartApp.launch();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity instanceof MainActivity);
        assertTrue(activity.getApplication() instanceof MainApplication);
        ActionBar bar = activity.getActionBar();
        AfterCallTest.assertHintAt(activity.findViewById(R.id.main_addReminderButton), "Add to your callist");
        assertEquals(3, bar.getTabCount());
        assertEquals("Callist", bar.getTabAt(0).getText());
        assertEquals("Favorites", bar.getTabAt(1).getText());
        assertEquals("Recent", bar.getTabAt(2).getText());
        // The add, search and dial-pad buttons of the footer must all be visible while every list
        // is empty.
        for (int id : new int[] { R.id.main_addReminderButton, R.id.main_searchButtonIV, R.id.main_openDialerButtonIV }) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Expected empty-list text for each page: the callist page has its own message, while
        // favorites and recent share the generic one.
        String[] empty = { activity.getString(R.string.main_emptyList_callist),
                activity.getString(R.string.main_emptyList_generic), activity.getString(R.string.main_emptyList_generic) };
        for (int page = 0; page < 3; page++) {
            // Selecting a tab must move the pager to the same index; the idle lets the page switch
            // finish first.
            bar.getTabAt(page).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
            boolean shown = false;
            // The pager can keep neighbouring pages attached as children, so the check passes if
            // any child shows its empty layout with this page's text.
            for (int child = 0; child < pager.getChildCount(); child++) {
                View root = pager.getChildAt(child);
                TextView emptyText = (TextView) root.findViewById(R.id.main_emptyListViewTV);
                shown |= empty[page].equals(emptyText.getText().toString())
                        && root.findViewById(R.id.main_emptyListViewLayout).getVisibility() == View.VISIBLE;
            }
            assertTrue(empty[page], shown);
        }
        // On a first run the main screen also starts the welcome screen, and that start is the
        // next one in the queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeScreenActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void menuItemsOpenTheirScreens() throws Exception {
        Activity activity = StartApp.launch();
        // Takes the welcome-screen start out of the queue, so each menu click's intent is the next
        // one read.
        shadowOf(activity).getNextStartedActivity();
        Object[][] items = {
                { R.id.action_chooseConfig, ChooseConfigActivity.class },
                { R.id.action_settings, AppSettingsActivity.class },
                { R.id.action_feedback, FeedbackActivity.class },
                { R.id.action_tutorial, TutorialScreenActivity.class },
                { R.id.action_about, AboutDialog.class } };
        for (Object[] item : items) {
            // clickMenuItem returns whether the item was handled; each item must be handled and
            // must start its own screen.
            assertTrue(shadowOf(activity).clickMenuItem((Integer) item[0]));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
        }
    }
}
