/*
 * Repeat choices for a reminder, each with a day interval and a label string resource. The ordinal
 * doubles as the popup menu item id.
 */
package com.lannevan.callmanager.ui.activities;

import com.lannevan.callist.R;

enum RepeatOption
{
    /**
     * -1 marks a reminder that does not repeat, unlike each other entry's positive day count.
     */
    ONLY_ONCE(-1, R.string.scheduleReminder_repeat_only_once),
    ONCE_A_DAY(1, R.string.scheduleReminder_repeat_once_a_day),
    TWICE_A_WEEK(4, R.string.scheduleReminder_repeat_twice_a_week),
    ONCE_A_WEEK(7, R.string.scheduleReminder_repeat_once_a_week),
    TWICE_A_MONTH(15, R.string.scheduleReminder_repeat_twice_a_month),
    ONCE_A_MONTH(30, R.string.scheduleReminder_repeat_once_a_month),
    ONCE_A_YEAR(365, R.string.scheduleReminder_repeat_once_a_year);

    private int repeatDays;
    private int labelResId;

    private RepeatOption(int repeatDays, int labelResId)
    {
        this.repeatDays = repeatDays;
        this.labelResId = labelResId;
    }

    public int getRepeatDays()
    {
        return repeatDays;
    }

    public int getLabelResId()
    {
        return labelResId;
    }
}
