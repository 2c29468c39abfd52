package com.lannevan.callmanager.dialogs;

import android.content.DialogInterface;

/**
 * Passes the button presses of a Dialogs.show dialog to the config's listeners, and finishes the
 * config's holder activity when the dialog closes.
 */
class ConfigDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener
{
    private final DialogConfig config;

    ConfigDialogListener(DialogConfig config)
    {
        this.config = config;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (config.listener != null) {
                config.listener.onAccept();
            }
        }
        else if (which == DialogInterface.BUTTON_NEGATIVE) {
            if (config.negativeClickListener != null) {
                config.negativeClickListener.onDeclined();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if (config.activity != null) {
            config.activity.finish();
        }
    }
}
