package com.lannevan.callmanager.dialogs;

/**
 * Called when the dialog's positive button is pressed.
 */
public interface DialogListener
{
    void onAccept();
}
