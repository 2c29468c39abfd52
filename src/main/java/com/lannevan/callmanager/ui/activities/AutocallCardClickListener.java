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
        // Clicks are ignored outside the AUTOCALL step. Speech stops, the card is raised and its
        // contact becomes current; the slide then asks about it.
        if (activity.mode == AutocallStep.AUTOCALL) {
            activity.stopSpeechAndListening();
            v.bringToFront();
            activity.session.moveToCurrent(callData);
            activity.slideQueue();
        }
    }
}
