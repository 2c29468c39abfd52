/*
 * Shows a popup menu of repeat choices under the pressed view and hands the picked item to
 * ReminderRepeatMenuItemListener.
 */
package com.lannevan.callmanager.ui.activities;

import android.view.Menu;
import android.view.View;

import com.lannevan.callmanager.analytics.AnalyticsTracker;

class ReminderRepeatClickListener implements View.OnClickListener
{
    final ScheduleReminderActivity activity;

    ReminderRepeatClickListener(ScheduleReminderActivity activity)
    {
        this.activity = activity;
    }

    private void addRepeatMenuItem(final Menu m, RepeatOption repeatOption)
    {
        // Each item's id is the option's ordinal, which ReminderRepeatMenuItemListener turns back
        // into the option through RepeatOption.values(). Ids and enum order therefore always
        // agree.
        m.add(0, repeatOption.ordinal(), 0, repeatOption.getLabelResId());
    }

    @Override
    public void onClick(View source)
    {
        android.widget.PopupMenu menu = new android.widget.PopupMenu(activity, source);
        final Menu m = menu.getMenu();

        // All items share order 0, so the menu lists them in the order added, from ONLY_ONCE to
        // ONCE_A_YEAR.
        addRepeatMenuItem(m, RepeatOption.ONLY_ONCE);
        addRepeatMenuItem(m, RepeatOption.ONCE_A_DAY);
        addRepeatMenuItem(m, RepeatOption.TWICE_A_WEEK);
        addRepeatMenuItem(m, RepeatOption.ONCE_A_WEEK);
        addRepeatMenuItem(m, RepeatOption.TWICE_A_MONTH);
        addRepeatMenuItem(m, RepeatOption.ONCE_A_MONTH);
        addRepeatMenuItem(m, RepeatOption.ONCE_A_YEAR);

        menu.setOnMenuItemClickListener(new ReminderRepeatMenuItemListener(this));

        menu.show();

        AnalyticsTracker.sendEvent(activity, "schedule reminder screen", "repeat button pressed");
    }
}
