package com.lannevan.callmanager.ftue;

import android.app.Activity;

import com.lannevan.callmanager.database.PreferenceStore;
import com.lannevan.callmanager.utilities.ToastUtils;

import java.util.ArrayList;

/**
 * Shows each first-time hint once, as a toast with its title and info. The shown state is kept in
 * "globalPrefs" under the tip's prefKey.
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
        ToastUtils.showToast(activity, activity.getString(tip.titleRes) + "\n" + activity.getString(tip.infoRes));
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
}
