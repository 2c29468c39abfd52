/*
 * Base for every suggestion tip. It builds its TipConfig from the subclass and gives subclasses
 * isBlocked, which checks, in order, the API floor, the days of usage, and the per-tip cooldown
 * and show limit. markShown increments the per-tip show count and stores the show time. Subclasses
 * call it after showing their dialog, and these values feed the cooldown check the next time.
 */
package com.lannevan.callmanager.tips;

import android.app.Activity;

import com.lannevan.callmanager.database.CallStore;
import com.lannevan.callmanager.database.PreferenceStore;
import com.lannevan.callmanager.utilities.AppUtils;
import com.lannevan.callmanager.utilities.Logger;

import java.util.Date;

public abstract class Tip
{
    /**
     * Set once in the constructor. createConfig runs during Tip construction, before subclass
     * field initializers, so it must not depend on subclass instance fields.
     */
    private TipConfig config;

    protected Tip()
    {
        // Each subclass supplies its own config
        this.config = this.createConfig();
    }

    protected abstract TipConfig createConfig();

    protected boolean isBlocked()
    {
        boolean isBlocked = false;
        // The || operators stop at the first failing check, so later checks, and their preference
        // reads and logs, are skipped.
        if (!this.isSdkSupported() || !this.isUsageEnough() || !this.isCooldownElapsed()) {
            isBlocked = true;
            if (Logger.isLoggable(512)) {
                Logger.logDebug("tip fails basic availability tests");
            }
        }
        return isBlocked;
    }

    private boolean isSdkSupported()
    {
        boolean sdkVerSupported;
        // -1 is the TipConfig default and means no API floor.
        if (this.config.sdkVersion == -1) {
            sdkVerSupported = true;
            if (Logger.isLoggable(512)) {
                Logger.logDebug("min sdk version not specified. return true");
            }
        }
        else {
            sdkVerSupported = AppUtils.isApiLevelAtLeast(this.config.sdkVersion);
            if (Logger.isLoggable(512)) {
                Logger.logDebug("sdkVerSupported:" + sdkVerSupported);
            }
        }
        return sdkVerSupported;
    }

    private boolean isCooldownElapsed()
    {
        // 0 means never shown, so the elapsed time equals the current epoch time and the delay
        // always passes.
        final long prevTipActionDoneTime = PreferenceStore.getInstance().getLong(
                "userPrefs", this.getTimeKey(), 0L);
        // Example: delayDays 3 gives 259,200,000 ms. A tip last shown 2 days (172,800,000 ms) ago
        // fails; after 3 days or more it moves on to the count check.
        final long timeSinceTipActionWasLastDone = System.currentTimeMillis() - prevTipActionDoneTime;
        final long delayBetweenTipActions = this.config.delayDays * 86400000;
        if (Logger.isLoggable(512)) {
            Logger.logDebug("prevTipActionDoneTime:" + new Date(prevTipActionDoneTime)
                    + " , delayBetweenTipActionsInDays:" + this.config.delayDays);
        }
        boolean cooldownElapsed = false;
        if (timeSinceTipActionWasLastDone >= delayBetweenTipActions) {
            final int numTimesAction = PreferenceStore.getInstance().getInt(
                    "userPrefs", this.getCountKey(), 0);
            if (Logger.isLoggable(512)) {
                Logger.logDebug("enogh time passed since last show. numTimesActionDone:" + numTimesAction
                        + "/" + this.config.maxTimes);
            }
            // The count is checked only after the delay has passed. With count 2 and maxTimes 2
            // the tip is blocked for good.
            if (numTimesAction < this.config.maxTimes) {
                cooldownElapsed = true;
            }
        }
        return cooldownElapsed;
    }

    private boolean isUsageEnough()
    {
        long usageDays = CallStore.getInstance().getUsageDays();
        // usageDays comes from the TipType value. With 0 this always passes; with 8 it needs
        // getUsageDays to report at least 8.
        boolean enoughUsageDaysPassed = usageDays >= this.config.usageDays;
        if (Logger.isLoggable(512)) {
            Logger.logDebug("enoughUsageDaysPassed:" + enoughUsageDaysPassed + " ("
                    + usageDays + "/" + this.config.usageDays + ")");
        }
        return enoughUsageDaysPassed;
    }

    private String getCountKey()
    {
        // Keys are built from config.id, so each tip has its own counter and time, and two tips
        // with the same id would share them.
        return "prefNumTimesTipActionDone_" + this.config.id;
    }

    private String getTimeKey()
    {
        return "prefPrevTipActionTime_" + this.config.id;
    }

    public void markShown(Activity activity)
    {
        String prefName = this.getCountKey();
        int prevNumTimesActionDone = PreferenceStore.getInstance().getInt(
                "userPrefs", prefName, 0);
        if (Logger.isLoggable(512)) {
            Logger.logDebug("prefName:" + prefName + " , prevNumTimesActionDone:"
                    + prevNumTimesActionDone);
        }
        // The pre-increment stores the old count plus one, and the time is stamped right after,
        // which starts the next cooldown.
        PreferenceStore.getInstance().setInt("userPrefs", prefName, ++prevNumTimesActionDone);
        PreferenceStore.getInstance().setLong("userPrefs", this.getTimeKey(), System.currentTimeMillis());
    }

    public String getTitle()
    {
        return this.config.title;
    }

    public abstract boolean isAvailable();
}
