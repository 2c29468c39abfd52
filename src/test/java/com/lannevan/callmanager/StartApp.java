/*
 * Boots the app from its manifest launcher entry under Robolectric and prints what the main screen
 * shows, asserting nothing. launch loads the launcher activity class by name and drives it through
 * start-up. start then prints the activity and application classes, the action-bar tabs, each
 * visible non-empty text found by print's walk of the view tree, and any activity started on top.
 */
package com.lannevan.callmanager;

import android.app.Activity;
import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the app as Android does (MainApplication, then the launcher activity from the manifest) and prints
 * what the main screen shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Started " + activity.getClass().getName() + " (application "
                + activity.getApplication().getClass().getName() + ")");
        ActionBar bar = activity.getActionBar();
        // The bar != null test sits in the loop condition, so an activity without an action bar
        // prints no tabs instead of failing.
        for (int i = 0; bar != null && i < bar.getTabCount(); i++) {
            System.out.println("tab: " + bar.getTabAt(i).getText());
        }
        print(activity.getWindow().getDecorView(), "");
        // Takes the first activity intent the main screen started during setup; null means it
        // started none.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("started on top: " + (next == null ? "nothing" : next.getComponent().getClassName()));
    }

    /** Resolves the launcher intent from the manifest and brings that activity up. */
    public static Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ComponentName component = launcher.getComponent();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before they are printed.
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
