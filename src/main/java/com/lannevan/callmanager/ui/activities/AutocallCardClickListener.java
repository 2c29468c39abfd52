package com.lannevan.callmanager.ui.activities;

import android.view.View;

import com.lannevan.callmanager.autocall.AutocallItem;

class AutocallCardClickListener implements View.OnClickListener {
    final AutocallActivity activity;
    private final AutocallItem callData;

    AutocallCardClickListener(AutocallActivity autocallActivity, AutocallItem callData) {
        this.activity = autocallActivity;
        this.callData = callData;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored outside the AUTOCALL step. Other cards collapse before this one is
        // raised and selected, so it draws above them.
        if (activity.step == AutocallStep.AUTOCALL) {
            activity.collapseOtherCards();
            v.bringToFront();
            activity.cardAdapter.select(callData);
            activity.showCallDialog();
        }
    }
}
