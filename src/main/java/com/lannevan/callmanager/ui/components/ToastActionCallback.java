/*
 * Action run by ToastActionClickListener just before it hides the toast.
 */
package com.lannevan.callmanager.ui.components;

public interface ToastActionCallback {

    void onAction();
}
