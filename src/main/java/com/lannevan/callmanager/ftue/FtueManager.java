package com.lannevan.callmanager.ftue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.lannevan.callmanager.database.PreferenceStore;
import com.lannevan.callmanager.utilities.ToastUtils;

import java.util.ArrayList;

/**
 * Shows each first-time hint once, as a toast with its title and info over the hint's anchor
 * view. The shown state is kept in "globalPrefs" under the tip's prefKey.
 */
public class FtueManager
{
    /**
     * @return true if the tip was shown now, false if it had been shown before
     */
    public static boolean showFtueTip(Activity activity, FtueTip tip)
    {
        PreferenceStore prefStore = PreferenceStore.getInstance();
        if (prefStore.getBoolean("globalPrefs", tip.prefKey, false)) {
            return false;
        }
        // Posted to the anchor, so it runs once the anchor is laid out and has its place on screen.
        tip.anchor.post(new TipToast(activity, tip));
        prefStore.putBoolean("globalPrefs", tip.prefKey, true);
        return true;
    }

    /**
     * Shows the first tip of the list that was not shown before, so each call moves one step
     * along the sequence.
     */
    public static void showFtueTipSequence(Activity activity, ArrayList<FtueTip> tips)
    {
        for (FtueTip tip : tips) {
            if (showFtueTip(activity, tip)) {
                break;
            }
        }
    }

    /** Shows a tip's toast with its top left corner at its anchor's top left corner. */
    private static class TipToast implements Runnable
    {
        private final Activity activity;
        private final FtueTip tip;

        TipToast(Activity activity, FtueTip tip)
        {
            this.activity = activity;
            this.tip = tip;
        }

        @Override
        public void run()
        {
            int[] location = new int[2];
            tip.anchor.getLocationOnScreen(location);
            Toast toast = ToastUtils.makeToast(activity, activity.getString(tip.titleRes) + "\n" + activity.getString(tip.infoRes));
            toast.setGravity(Gravity.TOP | Gravity.LEFT, location[0], location[1]);
            toast.show();
        }
    }
}
