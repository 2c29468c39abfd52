/*
 * Kinds of tip, each with an int that the tip subclasses pass to TipConfig as usageDays, the days
 * of usage needed before that tip can show.
 */
package com.lannevan.callmanager.tips;

public enum TipType
{
    /**
     * Several kinds share a value. For example, both widget tips need 2 days, and auto-add needs
     * 0.
     */
    SUGGEST_TUTORIAL(0), SUGGEST_AUTO_ADD(0), SUGGEST_ADDING_TABS_WIDGET(2)
    , SUGGEST_ADDING_SIMPLE_ACTIONS_WIDGET(2),  SUGGEST_FEEDBACK(5), SUGGEST_RATE_US(8)
    , SUGGEST_ONGOING_NOTIFICATION(3);

    private int value;

    TipType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }
}
