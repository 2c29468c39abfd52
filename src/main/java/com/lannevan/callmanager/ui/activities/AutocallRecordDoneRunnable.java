package com.lannevan.callmanager.ui.activities;

/**
 * Runs on the UI thread and starts listening once the current utterance finished.
 */
class AutocallRecordDoneRunnable implements Runnable {
	final AutocallUtteranceListener listener;
	
	AutocallRecordDoneRunnable(AutocallUtteranceListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.activity.startListening();
	}
}
