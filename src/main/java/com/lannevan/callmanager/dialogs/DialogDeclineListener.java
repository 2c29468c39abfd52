package com.lannevan.callmanager.dialogs;

/**
 * Called when the dialog's negative button is pressed.
 */
public interface DialogDeclineListener
{
    void onDeclined();
}
