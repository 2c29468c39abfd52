package com.lannevan.callmanager.ftue;

import android.view.View;

/**
 * A first-time hint about one view. prefKey remembers that the hint was shown.
 */
public class FtueTip
{
    final View anchor;
    final int titleRes;
    final int infoRes;
    final String prefKey;

    public FtueTip(View anchor, int titleRes, int infoRes, String prefKey)
    {
        this.anchor = anchor;
        this.titleRes = titleRes;
        this.infoRes = infoRes;
        this.prefKey = prefKey;
    }
}
