/*
 * Picks a tip off the main thread and reports the result on the main thread through AsyncTask.
 * doInBackground asks each tip in TipManager.tips whether it is available. onPostExecute stamps
 * the global last-tip time and hands the tip to the listener, or calls onNoTip.
 */
package com.lannevan.callmanager.tips;

import android.os.AsyncTask;

import com.lannevan.callmanager.database.PreferenceStore;

/* default */ class ShowTipTask extends AsyncTask<Void, Void, Tip>
{
    private final TipListener listener;

    /* default */ ShowTipTask(TipListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected Tip doInBackground(Void... params)
    {
        // params is not used when choosing.
        return this.pickTip(params);
    }

    protected Tip pickTip(Void[] params)
    {
        Tip chosenTip = null;
        // The first available tip in array order wins, so earlier entries take priority and later
        // tips are not checked.
        for (Tip tip : TipManager.tips) {
            if (tip.isAvailable()) {
                chosenTip = tip;
                break;
            }
        }
        return chosenTip;
    }

    @Override
    protected void onPostExecute(Tip chosenTip)
    {
        this.onTipPicked(chosenTip);
    }

    protected void onTipPicked(Tip chosenTip)
    {
        if (chosenTip != null) {
            // This global time is written only when a tip was picked. TipManager reads it to hold
            // back the next tip for 12 hours, even before the listener shows anything.
            PreferenceStore.getInstance().setLong("userPrefs"
                    , "prefLastTipShowTime", System.currentTimeMillis());
            listener.onTipReady(chosenTip);
        }
        else {
            // With no available tip, the global time stays unchanged, so the next show call
            // searches again.
            listener.onNoTip();
        }
    }
}
