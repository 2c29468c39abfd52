package com.lannevan.callmanager.callist;

/**
 * Adds a reminder dated now for the number, or moves that number's existing reminder to the top.
 * moveToTop is called with reloadExisting false, so this object's fields are not reloaded from
 * the row.
 */
class MoveReminderToTopRunnable
implements Runnable {
    private final long contactId;
    private final String phoneNumber;
    private final boolean isAutoAdd;
    private final int maxRelativeTimeType;

    MoveReminderToTopRunnable(long contactId, String phoneNumber, boolean isAutoAdd, int maxRelativeTimeType) {
        this.contactId = contactId;
        this.phoneNumber = phoneNumber;
        this.isAutoAdd = isAutoAdd;
        this.maxRelativeTimeType = maxRelativeTimeType;
    }

    @Override
    public void run() {
        ScheduledReminder scheduledReminder = new ScheduledReminder(this.contactId, this.phoneNumber);
        scheduledReminder.setAutoAdd(this.isAutoAdd);
        scheduledReminder.moveToTop(false, this.maxRelativeTimeType);
    }
}
