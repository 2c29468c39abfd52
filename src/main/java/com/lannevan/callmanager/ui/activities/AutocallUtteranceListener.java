package com.lannevan.callmanager.ui.activities;

import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.lannevan.callmanager.utilities.Logger;

class AutocallUtteranceListener implements TextToSpeech.OnUtteranceCompletedListener {
	final AutocallActivity activity;
	
	AutocallUtteranceListener(AutocallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUtteranceCompleted(String utteranceId) {
		// Empty ids are ignored.
		if (!TextUtils.isEmpty(utteranceId)) {
			
			if (Logger.isLoggable(32)) {
				Logger.logDebug("called. mCurrenetStep:" + activity.mode + " , utteranceId:" + utteranceId);
			}
			
			// Only the intro id during INTRO, or the current id during AUTOCALL, starts
			// listening. The start is posted to the UI thread.
			if ((activity.mode == AutocallStep.INTRO) && utteranceId.equals("utterandceId_autocallIntro")) {
				activity.runOnUiThread(new AutocallIntroDoneRunnable(this));
			} else if ((activity.mode == AutocallStep.AUTOCALL) && (!TextUtils.isEmpty(activity.utteranceId)) && utteranceId.equals(activity.utteranceId)) {
				activity.runOnUiThread(new AutocallRecordDoneRunnable(this));
			}
		}
	}
}
