/*
 * Per-tip settings read by Tip: API floor, show limit, days between shows, preference key id,
 * display title and required days of usage.
 */
package com.lannevan.callmanager.tips;

public class TipConfig
{
    final Tip tip;
    public int sdkVersion;
    public int maxTimes;
    public int delayDays;
    public String id;
    public String title;
    public int usageDays;

    public TipConfig(Tip tip, String id, String title, int usageDays)
    {
        super();
        this.tip = tip;
        // The defaults are no API floor (-1), one show, and three days between shows. Subclasses
        // override these after construction where needed.
        this.sdkVersion = -1;
        this.maxTimes = 1;
        this.delayDays = 3;
        this.id = id;
        this.title = title;
        this.usageDays = usageDays;
    }
}
