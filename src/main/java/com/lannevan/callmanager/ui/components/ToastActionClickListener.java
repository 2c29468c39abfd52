/*
 * On click, runs the optional ToastActionCallback and then hides the toast. With a null callback
 * the click only hides it.
 */
package com.lannevan.callmanager.ui.components;

import android.view.View;

class ToastActionClickListener implements View.OnClickListener {
    final GenericToastWithActionComponent toast;
    private final ToastActionCallback callback;

    ToastActionClickListener(GenericToastWithActionComponent toast, ToastActionCallback callback) {
        this.toast = toast;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before hide(), so it acts while the toast is still showing.
        if (callback != null) {
            callback.onAction();
        }
        toast.hide();
    }
}
