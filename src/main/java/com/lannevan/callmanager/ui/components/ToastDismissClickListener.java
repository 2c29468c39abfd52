/*
 * On click, hides the toast without running any ToastActionCallback.
 */
package com.lannevan.callmanager.ui.components;

import android.view.View;

class ToastDismissClickListener implements View.OnClickListener {
    final GenericToastWithActionComponent toast;

    ToastDismissClickListener(GenericToastWithActionComponent toast) {
        this.toast = toast;
    }

    @Override
    public void onClick(View v) {
        toast.hide();
    }
}
