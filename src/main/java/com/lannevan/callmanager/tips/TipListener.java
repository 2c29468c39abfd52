/*
 * Callback for TipManager.show: onTipReady receives the chosen tip, and onNoTip is called when
 * none can be shown.
 */
package com.lannevan.callmanager.tips;

public interface TipListener
{
    void onTipReady(Tip poppedTip);

    void onNoTip();
}
