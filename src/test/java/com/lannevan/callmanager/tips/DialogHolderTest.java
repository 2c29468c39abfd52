/*
 * Drives DialogHolderActivity under Robolectric. The holder shows one confirmation dialog picked
 * by the int extra "extraDialogType" and finishes once a button is pressed. Each test reaches the
 * holder the way the app does: from AfterCallActivity's back press, from
 * OngoingNotificationActionsReceiver, or from a direct intent. hold() builds the holder and drains
 * the main looper, and answer() checks the dialog's title, presses a button and drains again. The
 * effects are then read from AppSettingsActivity's boolean settings, from the text of the last
 * toast, and from the activities and services that the shadows record as started.
 */
package com.lannevan.callmanager.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.database.PreferenceStore;
import com.lannevan.callmanager.receivers.OngoingNotificationActionsReceiver;
import com.lannevan.callmanager.ui.activities.AfterCallActivity;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.BooleanSetting;
import com.lannevan.callmanager.ui.activities.DialogHolderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** DialogHolderActivity: keep showing popups (type 1) and hide the ongoing notification (type 0). */
@RunWith(RobolectricTestRunner.class)
public class DialogHolderTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Checks that the intent targets DialogHolderActivity before building it, so a test fails here
     * if the code under test started another screen. setup() runs create, start and resume, and
     * idling then runs posted work before the caller looks for the dialog.
     */
    private static Activity hold(Intent intent) {
        assertEquals(DialogHolderActivity.class.getName(), intent.getComponent().getClassName());
        Activity holder = Robolectric.buildActivity(DialogHolderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return holder;
    }

    private static Activity hold(int type) {
        // Builds the intent a caller would send for a given type. An unlisted type such as 7 takes
        // the holder's fallback path.
        return hold(new Intent(RuntimeEnvironment.getApplication(), DialogHolderActivity.class).putExtra("extraDialogType", type));
    }

    private static AlertDialog answer(Activity holder, int titleId, int button) {
        // This is the last AlertDialog that Robolectric saw created, so answer() must run right
        // after the holder shows its dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(holder.getString(titleId), shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        // Idling lets work posted by the button listener run before the test asserts settings or
        // toasts. The holder must then be finishing after either button.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(holder.isFinishing());
        return dialog;
    }

    private static String toast() {
        // The toast uses its own layout, so the text is read from its TextView by id.
        TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textTV);
        return text.getText().toString();
    }

    private static boolean setting(BooleanSetting setting) {
        return AppSettingsActivity.getBooleanSetting(setting);
    }

    @Test
    public void afterCallPopupDismissedOften_asksToKeepPopups_noTurnsThemOff() {
        PreferenceStore prefs = PreferenceStore.getInstance();
        // With seven views and three dismissals by the user recorded, the back press below starts
        // the holder with type 1, as the assertions show.
        prefs.putInt("userPrefs", "AfterCallActivity.PREF_NUM_TIMES_VIEWED", 7);
        prefs.putInt("userPrefs", "AfterCallActivity.PREF_NUM_DISMISSED_BY_USER", 3);
        Intent popupIntent = new Intent(app, AfterCallActivity.class)
                .putExtra("extraPhoneNumber", "5550100").putExtra("extraType", 0);
        AfterCallActivity popup = Robolectric.buildActivity(AfterCallActivity.class, popupIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        popup.onBackPressed();

        // The popup starts the holder instead of showing the dialog itself, so the intent is taken
        // from the popup's started activities.
        Activity holder = hold(shadowOf(popup).getNextStartedActivity());
        assertEquals(1, holder.getIntent().getIntExtra("extraDialogType", -1));
        // "No" turns off all four popup settings, turns both auto-add settings on, turns the
        // removal toast off and points the user to the settings.
        answer(holder, R.string.aftercall_keepShowingPopupsConfirmation_dialogTitle, DialogInterface.BUTTON_NEGATIVE);

        assertFalse(setting(BooleanSetting.SETTING_POPUP_MISSED_CALL));
        assertFalse(setting(BooleanSetting.SETTING_POPUP_CANT_REACH));
        assertFalse(setting(BooleanSetting.SETTING_POPUP_SHORT_CALL));
        assertFalse(setting(BooleanSetting.SETTING_POPUP_ASK_TO_MAKE_ANOTHER_CALL));
        assertTrue(setting(BooleanSetting.SETTING_AUTO_ADD_AFTER_MISSED_CALL));
        assertTrue(setting(BooleanSetting.SETTING_AUTO_ADD_AFTER_FAILING_TO_REACH));
        assertFalse(setting(BooleanSetting.SETTING_GENERAL_REMOVE_FROM_CALLIST_TOAST));
        assertEquals(app.getString(R.string.common_changeMindInAppSettings), toast());
    }

    @Test
    public void keepPopupsYes_onlyThanks() {
        Activity holder = hold(1);
        // Type 1 is built directly, without the popup history. "Yes" only thanks the user: the
        // popup stays on and auto add stays off.
        answer(holder, R.string.aftercall_keepShowingPopupsConfirmation_dialogTitle, DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.common_awesome), toast());
        assertTrue(setting(BooleanSetting.SETTING_POPUP_MISSED_CALL));
        assertFalse(setting(BooleanSetting.SETTING_AUTO_ADD_AFTER_MISSED_CALL));
    }

    @Test
    public void hideOngoingNotification_fromItsButton_yesStopsIt_noKeepsIt() {
        // The setting starts on, so the "no" branch can be seen to keep it.
        AppSettingsActivity.setBooleanSetting(BooleanSetting.SETTING_ONGOING_NOTIFICATION, true);
        // The receiver reads its action from this extra. The value 1004 is the one whose handling
        // opens the holder with the hide question, as the title check confirms.
        Intent press = new Intent().putExtra("com.lannevan.callmanager.EXTRA_LIST_ITEM_ACTION_ID", 1004);

        new OngoingNotificationActionsReceiver().onReceive(app, press);
        Activity holder = hold(shadowOf(app).getNextStartedActivity());
        answer(holder, R.string.ongoingNotification_hideConfirmationTitle, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(setting(BooleanSetting.SETTING_ONGOING_NOTIFICATION));
        // getNextStartedService removes the entry it returns, so null here also means the later
        // check sees only the start made by "yes".
        assertNull(shadowOf(app).getNextStartedService());

        // The same press is sent again, and each press opens a new holder.
        new OngoingNotificationActionsReceiver().onReceive(app, press);
        holder = hold(shadowOf(app).getNextStartedActivity());
        answer(holder, R.string.ongoingNotification_hideConfirmationTitle, DialogInterface.BUTTON_POSITIVE);
        assertFalse(setting(BooleanSetting.SETTING_ONGOING_NOTIFICATION));
        // "Yes" turns the setting off and asks the foreground service to stop by starting it with
        // this action.
        assertEquals("com.lannevan.callmanager.services.QuickActionsForegroundService.ACTION_STOP",
                shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void unknownTypeClosesAtOnce() {
        // Both an unknown type and a missing extra make the holder finish during setup.
        assertTrue(hold(7).isFinishing());
        assertTrue(hold(new Intent(app, DialogHolderActivity.class)).isFinishing());
    }
}
