package com.lannevan.callmanager.dialogs;

import android.app.Activity;

/**
 * Settings for Dialogs.show. A button is shown only when its text is set, and a resource id of 0
 * means no icon or image.
 */
public class DialogConfig
{
    /**
     * Screen name sent to analytics when the dialog is shown.
     */
    public String tag;
    public int imageResId;
    public int iconResId;
    public String positiveText;
    public String negativeText;
    public DialogListener listener;
    public DialogDeclineListener negativeClickListener;
    /**
     * An activity that only hosts the dialog. It is finished when the dialog closes.
     */
    public Activity activity;
}
