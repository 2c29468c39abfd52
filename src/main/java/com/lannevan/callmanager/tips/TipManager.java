/*
 * Entry point for showing a tip, with a global 12-hour gap between picks. show() does nothing for
 * a null listener, calls onNoTip when the gap has not passed, and otherwise runs ShowTipTask to
 * pick the first available tip from the shared array.
 */
package com.lannevan.callmanager.tips;

import com.lannevan.callmanager.database.PreferenceStore;
import com.lannevan.callmanager.utilities.AppUtils;
import com.lannevan.callmanager.utilities.Logger;

public class TipManager
{
    /**
     * Array order is priority order, since ShowTipTask takes the first available entry. Each tip
     * builds its config when this class initializes.
     */
    static Tip[] tips = new Tip[]{new AutoAddTip(), new TabsWidgetTip(), new SimpleActionsWidgetTip()
            , new FeedbackTip(), new RateUsTip(), new OngoingNotificationTip()};

    public static final void show(TipListener listener)
    {
        if (listener != null) {
            // The -1 default makes the elapsed time the current epoch time plus 1, which is always
            // well over 12 hours, so a first run goes on to the search.
            final long prevTipShowTime = PreferenceStore.getInstance().getLong("userPrefs",
                    "prefLastTipShowTime", -1L);
            long timeSinceLastTipShow = System.currentTimeMillis() - prevTipShowTime;
            // 12 × 60 × 60 × 1000 = 43,200,000 ms. The product fits in an int before it is widened
            // to long.
            final long delayBetweenTipsInMillis = 12 * 60 * 60 * 1000; // 12 hours

            if (timeSinceLastTipShow < delayBetweenTipsInMillis) {
                if (Logger.isLoggable(512)) {
                    Logger.logDebug("NOT enough time passed since last tip was shown ("
                            + timeSinceLastTipShow + "/" + delayBetweenTipsInMillis + " ms)");
                }
                listener.onNoTip();
            }
            else {
                if (Logger.isLoggable(512)) {
                    Logger.logDebug("enough time passed since last tip was shown ("
                            + timeSinceLastTipShow + "/" + delayBetweenTipsInMillis + " ms)");
                }
                // The search for a tip runs as an async task. The listener is called later from
                // ShowTipTask, not from this method.
                AppUtils.executeTask(new ShowTipTask(listener));
            }

        }
    }
}
