package com.lannevan.callmanager.ui.activities;

import android.os.Bundle;
import android.speech.SpeechRecognizer;

import com.lannevan.callmanager.listeners.RecognitionCallbackBase;
import com.lannevan.callmanager.utilities.Logger;

import java.util.ArrayList;

class AutocallSpeechRecognitionListener extends RecognitionCallbackBase {
	final AutocallActivity activity;
	
	AutocallSpeechRecognitionListener(AutocallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(int error) {
		super.onError(error);
		// Any recognition error ends listening and listening starts again, so a failure does not
		// stall the flow.
		activity.setMicState(AutocallState.ERROR);
		activity.listening = false;
		activity.startListening();
	}
	
	@Override
	public void onReadyForSpeech(Bundle params) {
		super.onReadyForSpeech(params);
		activity.setMicState(AutocallState.RECORDING);
	}
	
	@Override
	public void onResults(Bundle results) {
		super.onResults(results);
		
		ArrayList<String> recognitionResults = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		
		if (Logger.isLoggable(32)) {
			Logger.logDebug("we have speech recognition results. num results" + recognitionResults.size());
		}
		
		for (int i = 0; i < recognitionResults.size(); ++i) {
			String result = recognitionResults.get(i);
			
			if (Logger.isLoggable(32)) {
				Logger.logDebug("result:" + result);
			}
			
			// The first matching result wins. A match stops listening but does not listen again
			// here.
			if (activity.handleSpeechResult(result)) {
				if (Logger.isLoggable(32)) {
					Logger.logDebug("found a match. break");
				}
				
				activity.setMicState(AutocallState.WAITING);
				activity.listening = false;
				return;
			}
		}
		
		/*no result matched*/
		activity.setMicState(AutocallState.ERROR);
		// When no result matched, listening starts again the same way as on an error.
		activity.startListening();
	}
}
